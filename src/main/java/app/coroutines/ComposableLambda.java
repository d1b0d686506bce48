package app.coroutines;

import androidx.compose.runtime.Composer;
import assets.Assets;
import chat.ChatIcons;
import chat.ExitIcons;
import controls.Closeables;
import d1.k0_2;
import d1.r0_2;
import d1.u_2;
import group.GroupIcons;
import icons.Icons;
import j1.i0_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import theme.AppColors;
import app.ui.compose.ActionButtonKt;
import app.ui.compose.AppText;
import w0.n_2;
import w6.t_2;

// Shared lambda bodies selected by index: coroutine context folding and composable UI content.
public final class ComposableLambda implements Function2 {
    /**
     * Fixed at construction; selects which body invoke runs. Values 0 and 1 expect context
     * arguments; every other value expects a Composer and an Integer.
     */
    public final int index;

    public ComposableLambda(int index) {
        this.index = index;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Any index above 28 or below 0 runs the default body. Arguments of the wrong type for the
        // chosen body fail with ClassCastException.
        switch (this.index) {
            case 0: {
                String acc = (String) obj;
                CoroutineContextElement element = (CoroutineContextElement) obj2;
                // Fold step for joining element names. Starting from "", elements A, B, C give
                // "A", then "A, B", then "A, B, C". If an element's text is empty the accumulator
                // stays empty, so the next element is also written without a leading separator.
                return acc.length() == 0 ? element.toString() : acc + ", " + element;
            }
            case 1: {
                CoroutineContext left = (CoroutineContext) obj;
                CoroutineContextElement element = (CoroutineContextElement) obj2;
                // Fold step for plus: left is the context built so far, and element is the next
                // element of the context being added.
                CoroutineContext context = element;
                // Dropping the element's key from the left side first means a later element with
                // the same key replaces the earlier one instead of appearing twice.
                CoroutineContext acc = left.minusKey(element.getKey());
                // With nothing left over, the result is the element alone, with no CombinedContext
                // wrapper.
                if (acc != EmptyCoroutineContext.instance) {
                    InterceptorKey interceptorKey = InterceptorKey.instance;
                    t_2 interceptor = (t_2) acc.get(interceptorKey);
                    // No interceptor is in the rest, so the new element goes in front. If the
                    // element itself has InterceptorKey, the earlier minusKey already removed any
                    // other interceptor, so this branch also puts it in front.
                    if (interceptor == null) {
                        context = new CombinedContext(element, acc);
                    } else {
                        // An interceptor is present, so it is taken out of the rest and placed
                        // first in the outermost CombinedContext, whatever order the elements were
                        // added in.
                        CoroutineContext removed = acc.minusKey(interceptorKey);
                        // Only the interceptor remained, so the pair is just the interceptor and
                        // the element.
                        if (removed == EmptyCoroutineContext.instance) {
                            context = new CombinedContext(interceptor, context);
                        } else {
                            context = new CombinedContext(interceptor, new CombinedContext(element, removed));
                        }
                    }
                }
                return context;
            }
            case 2: {
                Composer composer = (Composer) obj;
                // Compose skip check: when the low two bits of the changed flags equal 2 and the
                // composer is skipping, nothing this content reads has changed, so the previous
                // output is kept. Every composable case below uses the same check.
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // The trailing arguments pair up throughout this file. A button given a
                    // modifier as its third argument passes 3504 and 0, and one given null passes
                    // 3120 and 4. Keep the pair in step when adding or removing a modifier.
                    ActionButtonKt.ActionButton(Assets.settingsIcon(), "Pengaturan Server", null, AppColors.primaryColor, composer, 3120, 4);
                }
                return Unit.INSTANCE;
            }
            case 3: {
                Composer composer = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Text calls pair up the same way: with no color in the third argument they
                    // pass 6 and 131070, and with a color they pass 390 and 131066.
                    AppText.Text("Aksi Pesan", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
                }
                return Unit.INSTANCE;
            }
            case 4: {
                Composer composer = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ActionButtonKt.ActionButton(ExitIcons.closeIcon(), "Batal Balas", androidx.compose.foundation.layout.c_2.m(n_2.a, 18), AppColors.accentColor, composer, 3504, 0);
                }
                return Unit.INSTANCE;
            }
            case 5: {
                Composer composer = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Builds the icon vector once and caches it.
                    j1.f_2 imageVector = Icons.attachFileIcon;
                    if (imageVector == null) {
                        j1.e_2 builder = new j1.e_2("Filled.AttachFile", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                        int defaultFillType = i0_2.a;
                        r0_2 solidColor = new r0_2(u_2.b);
                        j1.g_2 pathBuilder = new j1.g_2(0);
                        pathBuilder.k(16.5f, 6.0f);
                        pathBuilder.q(11.5f);
                        pathBuilder.f(0.0f, 2.21f, -1.79f, 4.0f, -4.0f, 4.0f);
                        pathBuilder.m(-4.0f, -1.79f, -4.0f, -4.0f);
                        pathBuilder.p(5.0f);
                        pathBuilder.f(0.0f, -1.38f, 1.12f, -2.5f, 2.5f, -2.5f);
                        pathBuilder.m(2.5f, 1.12f, 2.5f, 2.5f);
                        pathBuilder.q(10.5f);
                        pathBuilder.f(0.0f, 0.55f, -0.45f, 1.0f, -1.0f, 1.0f);
                        pathBuilder.m(-1.0f, -0.45f, -1.0f, -1.0f);
                        pathBuilder.p(6.0f);
                        pathBuilder.g(10.0f);
                        pathBuilder.q(9.5f);
                        pathBuilder.f(0.0f, 1.38f, 1.12f, 2.5f, 2.5f, 2.5f);
                        pathBuilder.m(2.5f, -1.12f, 2.5f, -2.5f);
                        pathBuilder.p(5.0f);
                        pathBuilder.f(0.0f, -2.21f, -1.79f, -4.0f, -4.0f, -4.0f);
                        pathBuilder.l(7.0f, 2.79f, 7.0f, 5.0f);
                        pathBuilder.q(12.5f);
                        pathBuilder.f(0.0f, 3.04f, 2.46f, 5.5f, 5.5f, 5.5f);
                        pathBuilder.m(5.5f, -2.46f, 5.5f, -5.5f);
                        pathBuilder.p(6.0f);
                        pathBuilder.h(-1.5f);
                        pathBuilder.d();
                        j1.e_2.a(builder, pathBuilder.d, 0, solidColor);
                        imageVector = builder.b();
                        Icons.attachFileIcon = imageVector;
                    }
                    ActionButtonKt.ActionButton(imageVector, "Lampirkan Media / File", null, AppColors.primaryColor, composer, 3120, 4);
                }
                return Unit.INSTANCE;
            }
            case 6: {
                Composer composer = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    AppText.Text("Foto (Galeri)", null, AppColors.secondaryColor, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 390, 0, 131066);
                }
                return Unit.INSTANCE;
            }
            case 7: {
                Composer composer = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    j1.f_2 imageVector = Assets.photoLibraryIcon;
                    // Built on first use and kept in Assets.photoLibraryIcon for every later call,
                    // across all instances.
                    if (imageVector == null) {
                        j1.e_2 builder = new j1.e_2("Filled.PhotoLibrary", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                        int defaultFillType = i0_2.a;
                        r0_2 solidColor = new r0_2(u_2.b);
                        j1.g_2 pathBuilder = new j1.g_2(0);
                        pathBuilder.k(22.0f, 16.0f);
                        pathBuilder.i(22.0f, 4.0f);
                        pathBuilder.f(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f);
                        pathBuilder.i(8.0f, 2.0f);
                        pathBuilder.f(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f);
                        pathBuilder.q(12.0f);
                        pathBuilder.f(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
                        pathBuilder.h(12.0f);
                        pathBuilder.f(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
                        pathBuilder.d();
                        pathBuilder.k(11.0f, 12.0f);
                        pathBuilder.j(2.03f, 2.71f);
                        pathBuilder.i(16.0f, 11.0f);
                        pathBuilder.j(4.0f, 5.0f);
                        pathBuilder.i(8.0f, 16.0f);
                        pathBuilder.j(3.0f, -4.0f);
                        pathBuilder.d();
                        pathBuilder.k(2.0f, 6.0f);
                        pathBuilder.q(14.0f);
                        pathBuilder.f(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
                        pathBuilder.h(14.0f);
                        pathBuilder.q(-2.0f);
                        pathBuilder.i(4.0f, 20.0f);
                        pathBuilder.i(4.0f, 6.0f);
                        pathBuilder.i(2.0f, 6.0f);
                        pathBuilder.d();
                        j1.e_2.a(builder, pathBuilder.d, 0, solidColor);
                        imageVector = builder.b();
                        Assets.photoLibraryIcon = imageVector;
                    }
                    ActionButtonKt.ActionButton(imageVector, null, null, AppColors.primaryColor, composer, 3120, 4);
                }
                return Unit.INSTANCE;
            }
            case 8: {
                Composer composer = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    AppText.Text("Video (Maks 100 MB)", null, AppColors.secondaryColor, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 390, 0, 131066);
                }
                return Unit.INSTANCE;
            }
            case 9: {
                Composer composer = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ActionButtonKt.ActionButton(Closeables.videoCallIcon(), null, null, AppColors.tertiaryColor, composer, 3120, 4);
                }
                return Unit.INSTANCE;
            }
            case 10: {
                Composer composer = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    AppText.Text("File & Dokumen (Maks 100 MB)", null, AppColors.secondaryColor, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 390, 0, 131066);
                }
                return Unit.INSTANCE;
            }
            case 11: {
                Composer composer = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ActionButtonKt.ActionButton(Icons.deleteIcon(), null, null, k0_2.d(4294948685L), composer, 3120, 4);
                }
                return Unit.INSTANCE;
            }
            case 12: {
                Composer composer = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ActionButtonKt.ActionButton(ExitIcons.infoIcon(), "Info Grup", null, AppColors.primaryColor, composer, 3120, 4);
                }
                return Unit.INSTANCE;
            }
            case 13: {
                Composer composer = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    AppText.Text("Rekam Pesan Suara", null, AppColors.secondaryColor, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 390, 0, 131066);
                }
                return Unit.INSTANCE;
            }
            case 14: {
                Composer composer = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ActionButtonKt.ActionButton(ChatIcons.micIcon(), null, null, k0_2.d(4293943954L), composer, 3120, 4);
                }
                return Unit.INSTANCE;
            }
            case 15: {
                Composer composer = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    j1.f_2 imageVector = ChatIcons.addPhotoAlternateIcon;
                    // Built on first use and kept in ChatIcons.addPhotoAlternateIcon for every
                    // later call.
                    if (imageVector == null) {
                        j1.e_2 builder = new j1.e_2("Filled.AddPhotoAlternate", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                        int defaultFillType = i0_2.a;
                        r0_2 solidColor = new r0_2(u_2.b);
                        j1.g_2 pathBuilder = new j1.g_2(0);
                        pathBuilder.k(19.0f, 7.0f);
                        pathBuilder.q(2.99f);
                        pathBuilder.m(-1.99f, 0.01f, -2.0f, 0.0f);
                        pathBuilder.i(17.0f, 7.0f);
                        pathBuilder.h(-3.0f);
                        pathBuilder.m(0.01f, -1.99f, 0.0f, -2.0f);
                        pathBuilder.h(3.0f);
                        pathBuilder.i(17.0f, 2.0f);
                        pathBuilder.h(2.0f);
                        pathBuilder.q(3.0f);
                        pathBuilder.h(3.0f);
                        pathBuilder.q(2.0f);
                        pathBuilder.h(-3.0f);
                        pathBuilder.d();
                        pathBuilder.k(16.0f, 11.0f);
                        pathBuilder.i(16.0f, 8.0f);
                        pathBuilder.h(-3.0f);
                        pathBuilder.i(13.0f, 5.0f);
                        pathBuilder.i(5.0f, 5.0f);
                        pathBuilder.f(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f);
                        pathBuilder.q(12.0f);
                        pathBuilder.f(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
                        pathBuilder.h(12.0f);
                        pathBuilder.f(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
                        pathBuilder.q(-8.0f);
                        pathBuilder.h(-3.0f);
                        pathBuilder.d();
                        pathBuilder.k(5.0f, 19.0f);
                        pathBuilder.j(3.0f, -4.0f);
                        pathBuilder.j(2.0f, 3.0f);
                        pathBuilder.j(3.0f, -4.0f);
                        pathBuilder.j(4.0f, 5.0f);
                        pathBuilder.i(5.0f, 19.0f);
                        pathBuilder.d();
                        j1.e_2.a(builder, pathBuilder.d, 0, solidColor);
                        imageVector = builder.b();
                        ChatIcons.addPhotoAlternateIcon = imageVector;
                    }
                    ActionButtonKt.ActionButton(imageVector, "Kirim Foto Cepat", null, AppColors.accentColor, composer, 3120, 4);
                }
                return Unit.INSTANCE;
            }
            case 16: {
                Composer composer = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ActionButtonKt.ActionButton(GroupIcons.sendIcon(), "Kirim Pesan", null, AppColors.sendColor, composer, 3120, 4);
                }
                return Unit.INSTANCE;
            }
            case 17: {
                Composer composer = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ActionButtonKt.ActionButton(ChatIcons.micIcon(), "Rekam Pesan Suara", null, AppColors.sendColor, composer, 3120, 4);
                }
                return Unit.INSTANCE;
            }
            case 18: {
                Composer composer = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ActionButtonKt.ActionButton(Closeables.cancelIcon(), "Batal Rekam", null, AppColors.cancelColor, composer, 3120, 4);
                }
                return Unit.INSTANCE;
            }
            case 19: {
                Composer composer = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ActionButtonKt.ActionButton(GroupIcons.sendIcon(), "Kirim Pesan Suara", null, AppColors.sendColor, composer, 3120, 4);
                }
                return Unit.INSTANCE;
            }
            case 20: {
                Composer composer = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ActionButtonKt.ActionButton(Closeables.replyIcon(), "Balas", androidx.compose.foundation.layout.c_2.m(n_2.a, 13), u_2.b(u_2.c, 0.72f), composer, 3504, 0);
                }
                return Unit.INSTANCE;
            }
            case 21: {
                Composer composer = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ActionButtonKt.ActionButton(Icons.groupReadersIcon(), "Detail Pembaca Grup", androidx.compose.foundation.layout.c_2.m(n_2.a, 13), u_2.b(u_2.c, 0.72f), composer, 3504, 0);
                }
                return Unit.INSTANCE;
            }
            case 22: {
                Composer composer = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ActionButtonKt.ActionButton(ExitIcons.callIcon(), "Panggilan Suara", androidx.compose.foundation.layout.c_2.m(n_2.a, 21), AppColors.tertiaryColor, composer, 3504, 0);
                }
                return Unit.INSTANCE;
            }
            case 23: {
                Composer composer = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ActionButtonKt.ActionButton(Icons.moreVertIcon(), "Menu Pesan", androidx.compose.foundation.layout.c_2.m(n_2.a, 13), u_2.b(u_2.c, 0.6f), composer, 3504, 0);
                }
                return Unit.INSTANCE;
            }
            case 24: {
                Composer composer = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    AppText.Text("Hapus untuk Semua Orang?", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
                }
                return Unit.INSTANCE;
            }
            case 25: {
                Composer composer = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    j1.f_2 imageVector = GroupIcons.arrowBackIcon;
                    if (imageVector == null) {
                        // Unlike the other icons built here, this one passes true before the final
                        // 96, matching the AutoMirrored prefix of its name.
                        j1.e_2 builder = new j1.e_2("AutoMirrored.Filled.ArrowBack", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, true, 96);
                        int defaultFillType = i0_2.a;
                        r0_2 solidColor = new r0_2(u_2.b);
                        j1.g_2 pathBuilder = new j1.g_2(0);
                        pathBuilder.k(20.0f, 11.0f);
                        pathBuilder.g(7.83f);
                        pathBuilder.j(5.59f, -5.59f);
                        pathBuilder.i(12.0f, 4.0f);
                        pathBuilder.j(-8.0f, 8.0f);
                        pathBuilder.j(8.0f, 8.0f);
                        pathBuilder.j(1.41f, -1.41f);
                        pathBuilder.i(7.83f, 13.0f);
                        pathBuilder.g(20.0f);
                        pathBuilder.q(-2.0f);
                        pathBuilder.d();
                        j1.e_2.a(builder, pathBuilder.d, 0, solidColor);
                        imageVector = builder.b();
                        GroupIcons.arrowBackIcon = imageVector;
                    }
                    ActionButtonKt.ActionButton(imageVector, "Kembali", null, AppColors.secondaryColor, composer, 3120, 4);
                }
                return Unit.INSTANCE;
            }
            case 26: {
                Composer composer = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ActionButtonKt.ActionButton(Closeables.videoCallIcon(), "Panggilan Video", androidx.compose.foundation.layout.c_2.m(n_2.a, 23), AppColors.primaryColor, composer, 3504, 0);
                }
                return Unit.INSTANCE;
            }
            case 27: {
                Composer composer = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ActionButtonKt.ActionButton(ChatIcons.syncIcon(), "Sinkronkan", null, AppColors.primaryColor, composer, 3120, 4);
                }
                return Unit.INSTANCE;
            }
            case 28: {
                Composer composer = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ActionButtonKt.ActionButton(Icons.moreVertIcon(), "Menu Ruang Chat", null, AppColors.accentColor, composer, 3120, 4);
                }
                return Unit.INSTANCE;
            }
            // Reached for index 29 and for any unlisted index, so an out-of-range index renders
            // this text instead of failing. A new body needs its own case.
            default: {
                Composer composer = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    AppText.Text("Sinkronkan Riwayat", null, AppColors.secondaryColor, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 390, 0, 131066);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
