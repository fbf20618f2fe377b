// Stand-in for the host permission library's callback (host framework): receives the permissions
// that were granted or denied.
package com.calbedor.business.permission;

public interface Action<T> {

    void onAction(T data);
}
