// Stand-in for the photo-picking library's InvokeListener: asked before each pick whether its
// permissions are there (TakePhotoInvocationHandler).
package com.jph.takephoto.permission;

import com.jph.takephoto.model.InvokeParam;

public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
