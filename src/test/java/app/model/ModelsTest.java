/*
 * Reads and writes the app's JSON models through the shared JsonMapper. It parses catalog and
 * config replies into ResultEnvelope and AppConfig, and checks that NameAlias picks a field's JSON
 * name and its accepted alternates. It also checks that a config entry serialises with its name
 * and data, traces Settings.merge, and turns payload classes into JSON.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.appsflyer.JsonMapper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import app.crypto.XorCipher;
import app.meta.NameAlias;
import app.model2.Preferences;
import app.payload.MapPayload;
import app.payload.NullPayload;
import config.models.PlacementConfig;
import yc.Entry;

@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    /**
     * The field is read from "sku" or "productId" and written as "sku"; its Java name "id" is
     * never used as a JSON key.
     */
    static class Aliased {
        @NameAlias(value = "sku", alternate = {"productId"})
        public String id;
    }

    @Test
    public void parsesCatalogReplyIntoResultEnvelope() {
        String reply = "{\"code\":0,\"message\":\"ok\",\"data\":{"
                + "\"products\":[{\"id\":7,\"name\":\"gems\",\"price\":0.99,"
                + "\"brand\":{\"count\":2,\"timeoutMs\":500},"
                + "\"variants\":[{\"type\":\"inapp\",\"url\":\"u\"}],\"stock\":3}],"
                + "\"recent\":[{\"count\":5,\"badge\":{\"text\":\"sku.recent\"}}]}}";

        // Nested objects and arrays map onto the envelope's inner classes, and a field absent from
        // the reply, such as featured, stays null.
        ResultEnvelope envelope = JsonMapper.getInstance().fromJson(reply, ResultEnvelope.class);

        assertEquals(0, envelope.code);
        assertEquals("ok", envelope.message);
        ResultEnvelope.Product product = envelope.data.products.get(0);
        assertEquals("gems", product.name);
        assertEquals(500L, product.brand.timeoutMs);
        assertEquals("inapp", product.variants.get(0).type);
        assertEquals("sku.recent", envelope.data.recent.get(0).badge.text);
        assertNull(envelope.data.featured);
    }

    @Test
    public void parsesConfigReplyIntoModel2AppConfig() {
        String reply = "{\"code\":1,\"data\":{\"settings\":{\"enabled\":true,\"limit\":4,"
                + "\"items\":[{\"key\":\"daily\",\"ttlSeconds\":0}]}}}";

        app.model2.AppConfig config = JsonMapper.getInstance().fromJson(reply, app.model2.AppConfig.class);

        assertEquals(1, config.code);
        Preferences.Settings settings = config.data.settings;
        assertTrue(settings.enabled);
        assertEquals(4, settings.limit);
        // An item whose ttlSeconds is 0 still counts as valid.
        assertTrue(settings.items.get(0).isValid());
    }

    @Test
    public void nameAliasGivesJsonNameAndAlternates() {
        assertEquals("x", JsonMapper.getInstance().fromJson("{\"productId\":\"x\"}", Aliased.class).id);
        // With both "sku" and the Java name "id" present, the value comes from "sku", giving "y",
        // and "id" is ignored both on reading and on writing.
        Aliased aliased = JsonMapper.getInstance().fromJson("{\"sku\":\"y\",\"id\":\"z\"}", Aliased.class);
        assertEquals("y", aliased.id);
        assertEquals("{\"sku\":\"y\"}", JsonMapper.getInstance().toJson(aliased));
    }

    @Test
    public void configModelIsSentAsEntryWithRouteAndBody() throws Exception {
        Entry entry = new PlacementConfig();
        ((PlacementConfig.PlacementItem) entry.data).text = "ad_1";

        JSONObject json = new JSONObject(JsonMapper.getInstance().toJson(entry));

        assertEquals(entry.name, json.getString("name"));
        assertEquals("ad_1", json.getJSONObject("data").getString("text"));
    }

    @Test
    public void mergeTakesEnabledFromReferenceOrFromOther() throws Exception {
        // current carries only limit 2, while other carries enabled true and ratio 0.5.
        app.model2.AppConfig config = JsonMapper.getInstance().fromJson("{\"data\":{\"settings\":{\"limit\":2}}}", app.model2.AppConfig.class);
        Preferences.Settings current = config.data.settings;
        Preferences.Settings other = JsonMapper.getInstance().fromJson("{\"data\":{\"settings\":{\"enabled\":true,\"ratio\":0.5}}}",
                app.model2.AppConfig.class).data.settings;

        // With a null reference, merge takes enabled and ratio from other and keeps current's
        // limit of 2, which other does not set.
        current.merge(other, null);
        assertTrue(current.enabled);
        assertEquals(0.5f, current.ratio, 0f);
        assertEquals(2, current.limit);

        // With a reference holding false under the key from XorCipher, enabled comes from the
        // reference instead and overrides other's true.
        current.merge(other, new JSONObject().put(XorCipher.xorDecodeToString(new byte[]{}, ""), false));
        assertFalse(current.enabled);
    }

    @Test
    public void payloadJsonKeepsOneValueUnderCollapsedKey() throws Exception {
        String key = XorCipher.xorDecodeToString(new byte[]{}, "");
        // toJson keeps a single entry: with params, the map sits under the key from XorCipher;
        // without params, the event name does.
        JSONObject withParams = new MapPayload("level_up", Collections.<String, Object>singletonMap("level", 3)).toJson();
        assertEquals(1, withParams.length());
        assertEquals(3, withParams.getJSONObject(key).getInt("level"));

        assertEquals("level_up", new MapPayload("level_up", null).toJson().getString(key));
        // NullPayload produces no JSON object at all.
        assertNull(new NullPayload().toJson());
    }
}
