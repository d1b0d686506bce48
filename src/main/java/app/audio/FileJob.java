package app.audio;

import android.content.Context;

import app.data.MediaActionCoroutine;

import java.io.File;

public final class FileJob implements l6.a_2 {
    public final File file;
    public final String name;
    public final String path;
    public final Context context;
    public final b7.e_2 scope;

    public FileJob(b7.e_2 scope, Context context, File file, String name, String path) {
        this.scope = scope;
        this.context = context;
        this.file = file;
        this.name = name;
        this.path = path;
    }

    @Override
    public final Object a() {
        // Launches the coroutine on scope and returns at once, without waiting for the work.
        w6.z_2.p(this.scope, null, new MediaActionCoroutine(this.context, null, this.file, this.name, this.path), 3);
        return y5.w_2.a;
    }
}
