package t3.sharing.gui.resources;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * Base of the resource trees' content providers, holding their top-level elements.
 */
public abstract class ContentProviderBase implements ITreeContentProvider {
    protected final List<Object> elements = new ArrayList<>();

    /** The elements, as the viewer's input. */
    public List<Object> getInput() {
        return this.elements;
    }
}
