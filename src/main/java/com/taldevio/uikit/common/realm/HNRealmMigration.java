/*
 * Upgrades a stored Realm schema step by step, from an older schema version to the one in
 * currentVersion. migrate compares oldVersion with each known version in ascending order. On a
 * match it runs that step's changes and moves oldVersion to the next version, so the following
 * if-block fires in turn. Steps before 3140 change only the schema; later ones receive the
 * DynamicRealm so they can also touch stored objects.
 */
package com.taldevio.uikit.common.realm;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public class HNRealmMigration implements RealmMigration {

    private static final int VERSION_2_2_2 = 222;
    private static final int VERSION_2_2_3 = 223;
    private static final int VERSION_2_2_4 = 224;
    private static final int VERSION_321 = 321;
    private static final int VERSION_330 = 330;
    private static final int VERSION_341 = 341;
    private static final int VERSION_370 = 370;
    private static final int VERSION_3_14_0 = 3140;
    private static final int VERSION_3_17 = 3169;
    private static final int VERSION_3_18_6 = 3186;
    private static final int VERSION_4_0 = 4000;

    /**
     * Highest schema version this migration knows; the chain of steps in migrate ends at this
     * value.
     */
    public static final int currentVersion = VERSION_4_0;

    /**
     * Example: a database at 330 runs migrate_330, then the 341, 370, 3140, 3170 and 3186 steps,
     * and finally migrate_4000, because each block rewrites oldVersion to the value the next block
     * tests. An oldVersion that matches none of the constants runs no step. The blocks must stay
     * in ascending order and each must set oldVersion to the next constant, or later steps are
     * skipped.
     */
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();

        if (oldVersion == VERSION_2_2_2) {
            migrate_222(schema);
            oldVersion = VERSION_2_2_3;
        }

        if (oldVersion == VERSION_2_2_3) {
            migrate_223(schema);
            oldVersion = VERSION_2_2_4;
        }

        if (oldVersion == VERSION_2_2_4) {
            migrate_224(schema);
            oldVersion = VERSION_321;
        }

        if (oldVersion == VERSION_321) {
            migrate_321(schema);
            oldVersion = VERSION_330;
        }

        if (oldVersion == VERSION_330) {
            migrate_330(schema);
            oldVersion = VERSION_341;
        }

        if (oldVersion == VERSION_341) {
            migrate_341(schema);
            oldVersion = VERSION_370;
        }

        if (oldVersion == VERSION_370) {
            migrate_370(schema);
            oldVersion = VERSION_3_14_0;
        }

        if (oldVersion == VERSION_3_14_0) {
            migrate_3140(realm);
            oldVersion = VERSION_3_17;
        }

        if (oldVersion == VERSION_3_17) {
            migrate_3170(realm);
            oldVersion = VERSION_3_18_6;
        }

        if (oldVersion == VERSION_3_18_6) {
            migrate_3186(realm);
            oldVersion = VERSION_4_0;
        }

        if (oldVersion == VERSION_4_0) {
            migrate_4000(realm);
        }

    }

    /**
     * Creates the first two classes, all of whose fields are String columns.
     */
    private void migrate_222(RealmSchema schema) {
        schema.create("HomeFunc")
                .addField("funcName", String.class)
                .addField("funcUrl", String.class)
                .addField("funcIconUrl", String.class);
        schema.create("HomeAdv")
                .addField("advUrl", String.class);
    }

    private void migrate_223(RealmSchema schema) {
        schema.create("HNUserInfo")
                .addField("userId", String.class)
                .addField("encodeUserId", String.class)
                .addField("cookieKey", String.class)
                .addField("nickName", String.class)
                .addField("userName", String.class);
    }

    /**
     * Needs HNUserInfo to exist already, which migrate_223 ensures when the chain starts at 223 or
     * earlier.
     */
    private void migrate_224(RealmSchema schema) {
        schema.get("HNUserInfo")
                .addField("rongToken", String.class);
    }

    private void migrate_321(RealmSchema schema) {
        schema.get("HomeAdv")
                .addField("link", String.class);
    }

    /**
     * The rename keeps existing values, moving them from rongToken to chatToken, so migrate_224
     * must have added rongToken first.
     */
    private void migrate_330(RealmSchema schema) {
        schema.create("HNCookie")
                .addField("cookie", String.class);

        schema.get("HNUserInfo")
                .renameField("rongToken", "chatToken");
    }

    private void migrate_341(RealmSchema schema) {
        schema.create("HomeBottomNav")
                .addField("name", String.class)
                .addField("unselectedImageUrl", String.class)
                .addField("selectedImageUrl", String.class)
                .addField("pageUrl", String.class);
    }

    private void migrate_370(RealmSchema schema) {
        schema.create("SearchRealm")
                .addField("keyword",String.class)
                .addField("url",String.class);
    }

    /**
     * Besides adding HNTakeOutLocal, this step removes every stored HomeAdv and HomeFunc object
     * while keeping both classes in the schema.
     */
    private void migrate_3140(DynamicRealm realm){
        realm.getSchema()
                .create("HNTakeOutLocal")
                .addField("longitude",Double.class)
                .addField("latitude",Double.class)
                .addField("address",String.class);
        realm.delete("HomeAdv");
        realm.delete("HomeFunc");
    }

    private void migrate_3170(DynamicRealm realm){
        // HomeBottomNav normally exists since 341; only create it when missing
        RealmObjectSchema homeBottomNav = realm.getSchema().get("HomeBottomNav");
        if (homeBottomNav == null) {
            homeBottomNav = realm.getSchema().create("HomeBottomNav");
        }
        homeBottomNav.addField("code",String.class);
    }

    /**
     * Every field here, rate included, is a String column.
     */
    private void migrate_3186(DynamicRealm realm) {
        realm.getSchema()
                .create("ConfigCurrencyRealm")
                .addField("name", String.class)
                .addField("shortName", String.class)
                .addField("symbol", String.class)
                .addField("code", String.class)
                .addField("rate", String.class);
    }

    private void migrate_4000(DynamicRealm realm){

    }

}
