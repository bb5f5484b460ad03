/*
 * Shared string constants: preference keys, the recipe type passed to the recipe service, and the
 * table name that every TableRecipe SQL statement is built on.
 */
package com.fentetro.nastarecipe.constant;

public class Constants {

    // constants related to shared preference
    public static final String KEY_LAST_UPDATE_TIME = "last_update_time";
    public static final String KEY_ENABLE_NOTIFICATION = "enable_notification";

    // active recipe type
    public static final String RECIPE_TYPE = "german_hessian";
    public static final String TABLE_NAME = "german_hessian";

    public static final String DEV_ID = "demo_publisher";

}
