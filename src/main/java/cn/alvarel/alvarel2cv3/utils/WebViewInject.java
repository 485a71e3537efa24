/*
 * Keeps one process-wide object and name pair. addJavascriptInterface sets it, a later call
 * replaces it, and clear drops it.
 */
package cn.alvarel.alvarel2cv3.utils;

/**
 * Holds the JavaScript interface that a web viewer started with inject=true adds to its WebView.
 */
public class WebViewInject {

    private static final WebViewInject INSTANCE = new WebViewInject();

    private Object interfaceObject;
    private String interfaceName;

    public static WebViewInject getInstance() {
        return INSTANCE;
    }

    public void addJavascriptInterface(Object object, String name) {
        interfaceObject = object;
        interfaceName = name;
    }

    /**
     * Both parts must be set, so a null object or a null name counts as no interface.
     */
    public boolean hasInterface() {
        return interfaceObject != null && interfaceName != null;
    }

    public Object getInterfaceObject() {
        return interfaceObject;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public void clear() {
        interfaceObject = null;
        interfaceName = null;
    }
}
