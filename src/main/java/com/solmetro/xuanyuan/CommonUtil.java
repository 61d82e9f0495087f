/*
 * Resolves Android resource ids at run time, either by reflecting on the generated R inner classes
 * or through Resources.getIdentifier. Each method catches any exception, prints its stack trace
 * and returns 0 in that case.
 */
package com.solmetro.xuanyuan;

import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.Field;

public class CommonUtil {
    public static int getIdByReflection(Context context, String folder,
                                        String id) {
        int tag = 0;
        try {
            // The class name is built from the context's package, so folder "layout" looks up
            // <package>.R$layout. A missing class or field ends in the catch and gives 0.
            Class<?> rClass = Class.forName(context.getPackageName()
                    + ".R$" + folder);
            Field field = rClass.getField(id);
            tag = field.getInt(id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tag;
    }

    public static int getLayoutIdByIdentifier(Context context, String folder,
                                              String name) {
        int tag = 0;
        try {
            Resources res = context.getResources();
            tag = res.getIdentifier(name, folder, context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tag;
    }

    public static int getLayoutIdByReflection(Context context, String fieldName) {
        int tag = 0;

        try {

            // Reads from this package's own R.layout class, not from the context's package.
            Field field = R.layout.class.getField(fieldName);
            tag = field.getInt(new R.layout());
        }

        catch (Exception e) {
            e.printStackTrace();
        }

        return tag;
    }
}
