package t3.sharing;

import org.bson.types.ObjectId;

import t3.sharing.events.SharingUser;

/**
 * A pending folder invitation or Quick Share: the id events look it up by, the object id they
 * delete it by, the folder's or resource's name and who sent it.
 */
public record Invitation(String id, ObjectId objectId, String name, SharingUser from) {
}
