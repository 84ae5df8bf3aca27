package t3.sharing.invites;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static t3.sharing.invites.SharingManagerTest.ANN;
import static t3.sharing.invites.SharingManagerTest.ME;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import t3.sharing.ResourceIdentity;
import t3.sharing.ResourceMetadata;
import t3.sharing.ResourceScope;
import t3.sharing.ResourceType;
import t3.sharing.server.InMemorySharingServer;

class SharedItemTest {
    record Resource(String getName, String getId, ResourceType getType, String getContent) implements ResourceIdentity {
    }

    static SharedItem item(final String name, final String content) {
        final SharedItem item = new SharedItem();
        item.setMetadata(new ResourceMetadata(UUID.randomUUID().toString(), UUID.randomUUID().toString(), ResourceScope.SHARED, null));
        item.setDetails(new Resource(name, item.getMetadata().getId(), ResourceType.SQL_CONNECTION, content));
        return item;
    }

    @Test
    void jsonThroughTheServerKeepsTheItem() {
        final InMemorySharingServer server = SharingManagerTest.connect();
        final SharedItem sent = item("Orders", "host=a");
        server.accept(ME, server.inviteToFolder(ANN, ME, "Team", List.of(sent.toJson())));
        final SharedItem read = SharedItem.fromJson(new SharedItem(), server.getSharedFolders().get("Team").get(0));
        assertNotNull(read.getCreatedTime());
        assertEquals("Orders", read.getName());
        assertEquals(ResourceType.SQL_CONNECTION, read.getResourceType());
        assertEquals(sent.getMetadata().toJsonString(), read.getMetadata().toJsonString());
        assertNull(read.getDetails());
        assertNull(read.getContentHash());
    }

    @Test
    void contentHashFollowsDetails() {
        assertEquals(item("A", "host=a").getContentHash(), item("B", "host=a").getContentHash());
        assertNotEquals(item("A", "host=a").getContentHash(), item("A", "host=b").getContentHash());
    }
}
