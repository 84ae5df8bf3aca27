package t3.utils.swt.context;

/**
 * The context a window gives to the views it holds.
 */
public class ViewContext {
}
