/*
 * Plain holder for an integer version, its display name and a what's-new text, each read and
 * written through a getter and setter.
 */
package com.selvenix.videostatusapp.model_class;

public class WhatsNewObject {
    /**
     * Stays 0, and the two strings stay null, until their setters run.
     */
    private int version;
    private String whats_new,version_name;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getWhats_new() {
        return whats_new;
    }

    public void setWhats_new(String whats_new) {
        this.whats_new = whats_new;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }
}
