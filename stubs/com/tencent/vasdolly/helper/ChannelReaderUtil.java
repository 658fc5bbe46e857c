/* Stand-in for VasDolly's ChannelReaderUtil (com.tencent.vasdolly is not served here): reads the
 * channel that the installed APK carries, from a META-INF/channel_<name> entry or from a
 * "channel=<name>" (or "channel:<name>") line in the zip comment. */
package com.tencent.vasdolly.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ChannelReaderUtil {

    private static final String ENTRY_PREFIX = "META-INF/channel_";

    private ChannelReaderUtil() {
    }

    /** The APK's channel, or null when it carries none or it cannot be read. */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            if (info == null || info.sourceDir == null) {
                return null;
            }
            try (ZipFile apk = new ZipFile(info.sourceDir)) {
                Enumeration<? extends ZipEntry> entries = apk.entries();
                while (entries.hasMoreElements()) {
                    String name = entries.nextElement().getName();
                    if (name.startsWith(ENTRY_PREFIX) && name.length() > ENTRY_PREFIX.length()) {
                        return name.substring(ENTRY_PREFIX.length());
                    }
                }
                return fromComment(apk.getComment());
            }
        } catch (Exception e) {
            return null;
        }
    }

    private static String fromComment(String comment) {
        if (comment == null) {
            return null;
        }
        for (String line : comment.split("[\\r\\n]+")) {
            String trimmed = line.trim();
            int separator = trimmed.indexOf('=');
            if (separator < 0) {
                separator = trimmed.indexOf(':');
            }
            if (separator > 0 && trimmed.substring(0, separator).trim().equals("channel")) {
                String value = trimmed.substring(separator + 1).trim();
                return value.isEmpty() ? null : value;
            }
        }
        return null;
    }
}
