/*
 * Exposes one permission name string as a constant nested under permission.
 */
package com.fentetro.nastarecipe;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.recipe.hessian.permission.C2D_MESSAGE";
    }
}
