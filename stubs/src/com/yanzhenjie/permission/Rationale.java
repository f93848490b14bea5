// Stand-in for the runtime-permission library com.yanzhenjie.permission, which no registry here serves:
// only the members that this app calls. What a rationale listener is handed.
package com.yanzhenjie.permission;

public interface Rationale {
}
