/*
 * Holds update details as public fields with no accessors, on top of CoreProtocol, and is
 * Serializable.
 */
package com.app.model.protocol;

import java.io.Serializable;

public class UpdateP extends CoreProtocol implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * file_url, version_name, version_code and feature start as empty strings, not null;
     * version_code is a String.
     */
    public String file_url = "";
    public int id;
    public String md5;
    public String weixin_url;
    public String version_name = "";
    public String version_code = "";
    public String platform;
    public double bytes;
    public String created_at_text;
    public String size;
    public String package_size_text;
    public long updated_at;

    public String feature = "";
    /**
     * force_update is an int flag starting at 0, and isManualDownload starts false.
     */
    public int force_update = 0;
    public boolean has_new_version;
    public boolean isManualDownload = false;

}
