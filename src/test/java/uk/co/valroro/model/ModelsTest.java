/*
 * Checks Gson mapping and Parcelable round trips of the model classes using small JSON samples.
 * VERSIONS holds two image versions, 100×50 and 800×400, and is reused by posts, groups, archive
 * items and stickers, so version choice and aspect ratio can be traced from it. roundTrip writes a
 * parcelable with writeParcelable and reads it back with the class's own loader, which exercises
 * each CREATOR.
 */
package uk.co.valroro.model;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import uk.co.valroro.api.OwnedProducts;
import uk.co.valroro.api.response.MagazineResponse;

@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    /**
     * Both versions have a 2:1 shape. "small" is 100 wide and "big" is 800 wide.
     */
    private static final String VERSIONS = "{\"small\":{\"url\":\"s\",\"width\":100,\"height\":50},\"big\":{\"url\":\"b\",\"width\":800,\"height\":400}}";

    /**
     * The parcel is rewound to 0 before reading, because the read starts at the current position.
     * It is recycled once the copy is read.
     */
    private <T extends Parcelable> T roundTrip(T in, Parcelable.Creator<T> creator) {
        Parcel p = Parcel.obtain();
        p.writeParcelable(in, 0);
        p.setDataPosition(0);
        T out = p.readParcelable(in.getClass().getClassLoader());
        p.recycle();
        return out;
    }

    @Test
    public void postFromJson() {
        String json = "{\"id\":7,\"type\":\"IMAGE\",\"content\":\"hi\",\"likesCount\":2,\"publishedAt\":\"2020-01-01T10:00:00Z\","
                + "\"author\":{\"id\":3,\"displayName\":\"Ann\",\"groupsUserCanPostTo\":[\"fans\"]},"
                + "\"images\":[{\"id\":5,\"versions\":" + VERSIONS + "}],\"wallType\":\"fans\","
                + "\"actionButton\":{\"text\":\"Go\",\"url\":\"http://x\",\"secret\":true},\"group\":{\"key\":\"fans\",\"layout\":\"IMMERSIVE\"}}";
        Post post = new Gson().fromJson(json, Post.class);
        assertEquals(7L, post.getId());
        assertEquals(UserContent.Type.IMAGE, post.getType());
        assertEquals("Ann", post.getAuthorName());
        assertEquals(Long.valueOf(3), post.getAuthorId());
        // The aspect ratio comes from the image versions: 100 / 50 = 2.0.
        assertEquals(2.0f, post.getAspectRatio(), 0.001);
        assertEquals("s", post.getLoFiImageVersion());
        // The traces give these picks: 200 takes the 800 version because 100 is narrower than 200,
        // 50 takes the 100 version, and 2000 falls back to the widest version, 800.
        assertEquals("b", post.getImage().getVersions().getPreferredVersion(200).getUrl());
        assertEquals("s", post.getImage().getVersions().getPreferredVersion(50f).getUrl());
        assertEquals("b", post.getImage().getVersions().getPreferredVersion(2000).getUrl());
        assertEquals("s", post.getImage().getVersions().get("small").getUrl());
        assertTrue(post.hasMedia());
        assertTrue(post.hasActionButton());
        assertTrue(post.getActionButton().getSecret());
        // The author's groupsUserCanPostTo lists "fans", which is the post's wallType.
        assertTrue(post.getAuthor().canPostOnGroup(post.getWallType()));
        assertEquals(Layout.IMMERSIVE, post.getGroup().getLayout());
        assertNotNull(post.getPublishedAt());
        // getTimeAgo accepts null and still returns non-empty text.
        assertTrue(post.getTimeAgo(null).length() > 0);
        // addLike raises the parsed count from 2 to 3.
        post.addLike();
        assertEquals(3, post.getLikesCount());
        String back = new Gson().toJson(post.getImage());
        // Serialising the image back keeps versions as a nested object keyed by version name.
        assertTrue(back, back.contains("\"versions\":{\""));
    }

    @Test
    public void parcels() {
        ImageVersions v = new Gson().fromJson(VERSIONS, ImageVersions.class);
        // The equality after the round trip shows the parcel carries every field that equals
        // compares, including the image versions.
        Group g = new Group("k", "n", MembershipType.PUBLIC, null, true, null, null, v, Layout.STANDARD, null, UserMembership.MEMBER);
        Group g2 = roundTrip(g, Group.CREATOR);
        assertEquals(g, g2);
        assertEquals("b", g2.getImageVersions().get("big").getUrl());

        ArchiveItem item = new Gson().fromJson("{\"id\":4,\"name\":\"A\",\"productName\":\"p\",\"archiveItemType\":\"VIDEO\",\"file\":{\"id\":9,\"versions\":" + VERSIONS + "},\"meta\":{\"androidLinkUrl\":\"x\"}}", ArchiveItem.class);
        ArchiveItem item2 = roundTrip(item, ArchiveItem.CREATOR);
        assertEquals(4L, item2.getId());
        assertEquals(AssetTypeInternal.VIDEO_ASSET, item2.getMediaType());
        assertEquals(Long.valueOf(9), Long.valueOf(item2.getFile().getId()));
        // A meta object with androidLinkUrl is enough for hasDeeplinks.
        assertTrue(item2.hasDeeplinks());
        // An empty OwnedProducts cannot use the item with product "p". After "p" is added, and the
        // set goes through a parcel, it can.
        assertFalse(new OwnedProducts().canUse(item2));
        List<String> owned = new ArrayList<>();
        owned.add("p");
        assertTrue(roundTrip(new OwnedProducts(owned), OwnedProducts.CREATOR).canUse(item2));

        List<ArchiveItem> tracks = new ArrayList<>();
        tracks.add(item);
        // AlbumTrack wraps the item with its track list and index, and keeps the item's id 4
        // through a parcel.
        AlbumTrack t = roundTrip(new AlbumTrack(item, tracks, 0, item.getMeta()), AlbumTrack.CREATOR);
        assertEquals(4L, t.getId());

        Legal legal = new Gson().fromJson("{\"onboarding\":{\"version\":2,\"url\":\"u\"}}", Legal.class);
        Bundle b = new Bundle();
        b.putParcelable("l", legal);
        // Legal goes inside a Bundle that is written to a parcel and read back with Legal's
        // loader. Version 2 survives the trip, and the absent termsConditions stays null.
        Parcel p = Parcel.obtain();
        b.writeToParcel(p, 0);
        p.setDataPosition(0);
        Bundle b2 = p.readBundle(Legal.class.getClassLoader());
        assertEquals(2, ((Legal) b2.getParcelable("l")).getOnboarding().getVersion());
        assertNull(((Legal) b2.getParcelable("l")).getTermsConditions());
    }

    @Test
    public void misc() {
        MagazineResponse m = new Gson().fromJson("{\"walls\":{\"w\":{\"posts\":[{\"id\":1}]}}}", MagazineResponse.class);
        // getList and getPosts return the very same list. An unknown wall such as "x" gives an
        // empty list, not null.
        assertEquals(1, m.getPosts("w").getList().size());
        assertSame(m.getPosts("w").getList(), m.getPosts("w").getPosts());
        assertTrue(m.getPosts("x").getPosts().isEmpty());
        NotificationBlocks nb = new Gson().fromJson("{\"isNewMentionBlocked\":true}", NotificationBlocks.class);
        assertTrue(nb.isNewMentionBlocked());
        CustomUserFields f = new Gson().fromJson("{\"customUserFields\":[{\"id\":1,\"valueType\":\"number\"}]}", CustomUserFields.class);
        List<CustomValue> values = new ArrayList<>();
        values.add(new CustomValue(1, "42"));
        // populate puts each CustomValue into the field with the same id, so field 1 gets "42".
        f.populate(values);
        assertEquals("42", f.getCustomUserFields().get(0).getValue().getValue());
        assertEquals(ValueType.number, f.getCustomUserFields().get(0).getValueType());
        assertEquals("live_stream", ArchiveItemType.LIVE_STREAM.getServerAssetType());
        Comment c = new Gson().fromJson("{\"id\":2,\"commentableId\":7,\"sticker\":{\"imageVersions\":" + VERSIONS + "}}", Comment.class);
        assertEquals(7L, c.getCommentableId());
        // Asking for width 1 picks the small version of the sticker.
        assertEquals("s", c.getSticker().imageVersions().getPreferredVersion(1).getUrl());
    }
}
