// Stand-in for the doodling library's model of a picked file (the library is not served by any
// registry): the file's path.
package com.xprep.library.doodling.models;

import java.io.Serializable;

public class SelectedFile implements Serializable {
    private String path;

    public SelectedFile(String path) {
        this.path = path;
    }

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }
}
