/*
 * Runs JavaScript with the Rhino engine. The constructor enters a Context on the calling thread
 * and builds the global scope that evaluate and callFunction share, so every call, and exit at the
 * end, belongs on that thread.
 */
package com.telratro.vihosts.parser;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.ScriptableObject;

public class JsRunner {

    private Context context;

    private ScriptableObject scope;

    public JsRunner() {
        context = Context.enter();
        // Level -1 runs scripts in interpreted mode, so no Java classes are generated at run time.
        context.setOptimizationLevel(-1);
        scope = context.initStandardObjects();
    }

    public static Object convertToJava(Object value, Class<?> type) {
        return Context.jsToJava(value, type);
    }

    public void evaluate(String source) {
        context.evaluateString(scope, source, "script", 1, null);
    }

    public void exit() {
        Context.exit();
    }

    public Object callFunction(String name, Object ...parms) throws Exception {
        Function function = getFunction(name);

        if(function == null) {
            throw new Exception();
        }

        // The global scope serves as both scope and this; the result is a Rhino value that
        // convertToJava can turn into a Java type.
        Object result = function.call(context, scope, scope, parms);
        return result;
    }

    public Function getFunction(String name) {
        return (Function)scope.get(name, scope);
    }

}
