/*
 * Attaches, detaches and runs JavaScript on any View through reflection, so any view class with
 * public addJavascriptInterface, removeJavascriptInterface or evaluateJavascript methods of
 * matching signature can be used. One shared instance keeps one state flag: addInterface marks it
 * added, removeInterface marks it removed, and evaluateJs throws once the latest of those calls
 * was a removal. Because the flag is shared, a removal on one view blocks evaluation on every view
 * until addInterface runs again. Add and remove print and swallow their failures, while evaluateJs
 * passes reflection failures to its caller.
 */
package com.cmic.sso.sdk;

import android.view.View;
import android.webkit.ValueCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class JsBridge {

    private int stateAdded = 0;
    private int stateRemoved = 1;

    /**
     * -1 means neither add nor remove has run yet; evaluateJs is allowed in this state.
     */
    private int state = -1;

    private static JsBridge instance;

    private JsBridge() {

    }

    public static JsBridge getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (JsBridge.class) {
                if (instance == null) {
                    instance = new JsBridge();
                }
            }
        }
        return instance;
    }

    /**
     * 给WebView添加Js接口
     */
    public void addInterface(View webView, final Object object, final String name) {
        // The state changes before the reflective call, so it is updated even if the view has no
        // such method.
        state = stateAdded;
        try {
            Method addJsInterface = webView.getClass().getMethod("addJavascriptInterface",
                    new Class<?>[]{Object.class, String.class});
            addJsInterface.setAccessible(true);
            addJsInterface.invoke(webView, new Object[]{object,name});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除WebView的Js接口
     */
    public void removeInterface(final View webView, String name) {
        state = stateRemoved;
        try {
            Method removeJsInterface = webView.getClass().getMethod("removeJavascriptInterface",
                    new Class<?>[]{String.class});
            removeJsInterface.setAccessible(true);
            removeJsInterface.invoke(webView, new Object[]{name});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void evaluateJs(final View webView,final String script,final ValueCallback valueCallback) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if(state == stateRemoved) {
            throw new RuntimeException("js bridge state is " + state);
        }

        // Tencent X5 WebViews take their own ValueCallback type
        Class<?> tClass = webView.getClass();
        // getMethod matches parameter types exactly, so the callback class must equal the one the
        // view declares; a plain android.webkit.WebView selects android's ValueCallback, and if
        // the X5 class is absent Class.forName throws to the caller.
        Class<?> valueCallbackClass = tClass.getName().toLowerCase().contains("tencent") ?
                Class.forName("com.tencent.smtt.sdk.ValueCallback") : ValueCallback.class;
        Method m = tClass.getMethod("evaluateJavascript", new Class<?>[]{String.class, valueCallbackClass});
        m.setAccessible(true);
        m.invoke(webView, new Object[]{script, valueCallback});
    }

}
