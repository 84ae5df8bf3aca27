package t3.sharing.gui.resources;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of the resource tree; its children are folders and resource nodes.
 */
public class ResourceFolder {
    private final String name;
    private final List<ResourceFolder> children = new ArrayList<>();

    public ResourceFolder(final String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public List<ResourceFolder> getChildren() {
        return this.children;
    }
}
