/*
 * Holds one shared resource as exchanged in JSON: an ObjectId, a name and type, optional loaded
 * details, and metadata. When details are present, name and type come from them rather than the
 * stored fields. The two setters keep the metadata pointing at the current details whichever is
 * called last. fromJson reads only id, name, type and metadata; toJson adds base64 UTF-8 content
 * when details exist.
 */
package t3.sharing.invites;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Optional;
import java.util.UUID;

import org.bson.types.ObjectId;

import t3.common.lic2.CryptoUtils;
import t3.sharing.ResourceIdentity;
import t3.sharing.ResourceMetadata;
import t3.sharing.ResourceType;
import t3.sharing.gui.resources.ResourceFolder;
import t3.sharing.gui.resources.ResourceNode;
import t3.utils.TextUtils;
import t3.utils.gui.images.AppIcon;
import t3.utils.json.JsonUtils;

public class SharedItem {
    private ObjectId objectId;
    private String name;
    private ResourceType resourceType;
    private ResourceIdentity details;
    private ResourceMetadata metadata;
    private Integer contentHash;

    public ObjectId getObjectId() {
        return this.objectId;
    }

    public Instant getCreatedTime() {
        // A BSON ObjectId embeds its creation time in whole seconds since the epoch, so this needs
        // no separate field.
        return (this.objectId == null) ? null : Instant.ofEpochSecond(this.objectId.getTimestamp());
    }

    public void setObjectId(final ObjectId objectId) {
        this.objectId = objectId;
    }

    public String getName() {
        if (this.details != null) {
            return this.details.getName();
        }
        return this.name;
    }

    public String getEncodedName() {
        return TextUtils.encode(this.getName());
    }

    public void setName(final String name) {
        this.name = name;
    }

    public ResourceType getResourceType() {
        if (this.details != null) {
            return this.details.getType();
        }
        return this.resourceType;
    }

    public AppIcon getIcon() {
        final AppIcon icon = (this.metadata == null) ? null : this.metadata.getIcon();
        // A metadata icon wins; otherwise the type's default icon is used.
        return (icon == null) ? this.getResourceType().getIcon() : icon;
    }

    public void setResourceType(final ResourceType resourceType) {
        this.resourceType = resourceType;
    }

    public ResourceMetadata getMetadata() {
        return this.metadata;
    }

    public UUID getMetadataId() {
        if (this.metadata == null) {
            return null;
        }
        final String id = this.metadata.getId();
        // A present metadata id must be a UUID string, or UUID.fromString throws.
        return (id == null) ? null : UUID.fromString(id);
    }

    public UUID getParentId() {
        if (this.metadata == null) {
            return null;
        }
        final String parentId = this.metadata.getParentId();
        return (parentId == null) ? null : UUID.fromString(parentId);
    }

    public void setMetadata(final ResourceMetadata metadata) {
        this.metadata = metadata;
        if (metadata != null) {
            // Links the new metadata to whatever details are already set, which may be null.
            metadata.setResource(this.details);
        }
    }

    public ResourceIdentity getDetails() {
        return this.details;
    }

    public void setDetails(final ResourceIdentity details) {
        this.details = details;
        if (this.metadata != null) {
            this.metadata.setResource(details);
        }
    }

    public Integer getContentHash() {
        if (this.contentHash == null && this.details != null) {
            // Computed once from the details' content and cached; later calls return the cached
            // value even after setDetails.
            this.contentHash = ResourceMetadata.hashContent(this.getDetails().getContent());
        }
        return this.contentHash;
    }

    public ResourceNode wrap(final ResourceFolder parent) {
        // The second constructor argument is null; InvitationTreeContentProvider also passes a
        // null parent.
        return new ResourceNode(this, null, parent);
    }

    public JsonObject toJson() {
        final JsonObject json = new JsonObject();
        json.addProperty("name", this.getName());
        json.addProperty("type", this.getResourceType().getJsonType());
        // Metadata is embedded as a JSON string, not as a nested object.
        json.addProperty("metadata", this.getMetadata().toJsonString());
        if (this.getDetails() != null) {
            json.addProperty("content", CryptoUtils.base64(this.getDetails().getContent().getBytes(StandardCharsets.UTF_8)));
        }
        return json;
    }

    protected static SharedItem fromJson(final SharedItem item, final JsonObject json) {
        // Each member is optional and a missing one becomes null. Details are never read here, so
        // getName and getResourceType fall back to the stored fields.
        item.setObjectId(Optional.ofNullable(JsonUtils.getMember(json, "id")).map(JsonElement::getAsString).map(ObjectId::new).orElse(null));
        item.setName(Optional.ofNullable(JsonUtils.getMember(json, "name")).map(JsonElement::getAsString).orElse(null));
        item.setResourceType(Optional.ofNullable(JsonUtils.getMember(json, "type")).map(JsonElement::getAsString).map(ResourceType::fromJsonString).orElse(null));
        item.setMetadata(Optional.ofNullable(JsonUtils.getMember(json, "metadata")).map(JsonElement::getAsString).map(ResourceMetadata::fromJsonString).orElse(null));
        return item;
    }
}
