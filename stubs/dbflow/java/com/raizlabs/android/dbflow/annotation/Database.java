// Stand-in for DBFlow 4 (not served): names the database, its version and whether foreign keys
// are enforced; FlowManager reads it when it opens the database.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Database {
    String name();

    int version();

    boolean foreignKeysSupported();
}
