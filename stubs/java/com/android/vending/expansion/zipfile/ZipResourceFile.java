// Stand-in for the APK expansion zip library's ZipResourceFile (not served): reads entries from
// the main and patch expansion zips, the patch's entry winning over the main's.
package com.android.vending.expansion.zipfile;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipResourceFile
{
    // Later files override earlier ones: main first, then patch.
    private final List<ZipFile> m_zips = new ArrayList<ZipFile>();

    ZipResourceFile(List<String> paths) throws IOException
    {
        for (String path : paths)
        {
            m_zips.add(new ZipFile(path));
        }
    }

    // One file is shared by the extractor threads.
    public synchronized InputStream getInputStream(String entryName) throws IOException
    {
        for (int i = m_zips.size() - 1; i >= 0; i--)
        {
            ZipEntry entry = m_zips.get(i).getEntry(entryName);
            if (entry != null)
                return m_zips.get(i).getInputStream(entry);
        }
        return null;
    }
}
