// Stand-in for the APK expansion zip library's look-up (not served): finds the main and patch
// .obb files of a version under <external storage>/Android/obb/<package>/.
package com.android.vending.expansion.zipfile;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class APKExpansionSupport
{
    public static ZipResourceFile getAPKExpansionZipFile(Context ctx, int mainVersion, int patchVersion) throws IOException
    {
        String packageName = ctx.getPackageName();
        File folder = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + packageName);
        List<String> paths = new ArrayList<String>();
        File main = new File(folder, "main." + mainVersion + "." + packageName + ".obb");
        if (main.isFile())
            paths.add(main.getPath());
        File patch = new File(folder, "patch." + patchVersion + "." + packageName + ".obb");
        if (patch.isFile())
            paths.add(patch.getPath());
        return paths.isEmpty() ? null : new ZipResourceFile(paths);
    }
}
