/*
 * Adapts an androidx AccessibilityNodeProviderCompat to the platform AccessibilityNodeProvider, so
 * the framework can query the compat provider. Node creation and focus lookup unwrap the compat
 * node into its platform node. Action and extra-data requests are forwarded to the delegate. Text
 * search returns null without asking the delegate.
 */
package app.accessibility;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeProviderCompat;

import java.util.List;

public final class AccessibilityNodeProviderWrapper extends AccessibilityNodeProvider {
    public final AccessibilityNodeProviderCompat delegate;

    public AccessibilityNodeProviderWrapper(AccessibilityNodeProviderCompat delegate) {
        this.delegate = delegate;
    }

    @Override
    public final AccessibilityNodeInfo createAccessibilityNodeInfo(int i) {
        // A null node from the delegate is passed back as null; otherwise the platform node inside
        // the wrapper is returned.
        AccessibilityNodeInfoCompat nodeInfo = this.delegate.createAccessibilityNodeInfo(i);
        if (nodeInfo == null) {
            return null;
        }
        return nodeInfo.unwrap();
    }

    @Override
    public final List findAccessibilityNodeInfosByText(String str, int i) {
        // The only effect is a NullPointerException if delegate is null; no search is made.
        this.delegate.getClass();
        return null;
    }

    @Override
    public final void addExtraDataToAccessibilityNodeInfo(int i, AccessibilityNodeInfo accessibilityNodeInfo, String str, Bundle bundle) {
        // Wraps the framework's own node, so whatever the delegate adds is written into the node
        // the framework passed in.
        this.delegate.addExtraDataToAccessibilityNodeInfo(i, new AccessibilityNodeInfoCompat(accessibilityNodeInfo), str, bundle);
    }

    @Override
    public final boolean performAction(int i, int i2, Bundle bundle) {
        // The delegate's handled flag is returned unchanged.
        return this.delegate.performAction(i, i2, bundle);
    }

    @Override
    public final AccessibilityNodeInfo findFocus(int i) {
        // The focus type is passed through as given, and a null result stays null.
        AccessibilityNodeInfoCompat accessibilityNodeInfoCompatFindFocusNode = this.delegate.findFocus(i);
        if (accessibilityNodeInfoCompatFindFocusNode == null) {
            return null;
        }
        return accessibilityNodeInfoCompatFindFocusNode.unwrap();
    }
}
