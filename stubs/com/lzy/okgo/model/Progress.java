// Stand-in for OkGo 3.x (com.lzy.okgo.model.Progress): download progress as a fraction 0..1.
package com.lzy.okgo.model;

public class Progress {
    public float fraction;
}
