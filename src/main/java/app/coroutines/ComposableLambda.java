/*
 * Holds many two-argument lambda bodies in one Function2 class, and the index field picks the body
 * on every invoke. Indexes 0 and 1 are fold operations over coroutine context elements: 0 joins
 * elements into a comma-separated string, and 1 merges one element into a context while keeping
 * any continuation interceptor as the outer first argument. Every other index takes a Composer and
 * an Integer of changed flags. It either skips its group or emits one text or icon through
 * ComposeInterop, and most of these bodies take their colour from AppColors. Four icon bodies
 * build their vector from path commands when the icons library getter returns null.
 */
package app.coroutines;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.ArrowBackKt;
import androidx.compose.material.icons.automirrored.filled.ReplyKt;
import androidx.compose.material.icons.automirrored.filled.SendKt;
import androidx.compose.material.icons.filled.AddPhotoAlternateKt;
import androidx.compose.material.icons.filled.AttachFileKt;
import androidx.compose.material.icons.filled.CallKt;
import androidx.compose.material.icons.filled.CancelKt;
import androidx.compose.material.icons.filled.CloseKt;
import androidx.compose.material.icons.filled.DeleteKt;
import androidx.compose.material.icons.filled.GroupsKt;
import androidx.compose.material.icons.filled.InfoKt;
import androidx.compose.material.icons.filled.MicKt;
import androidx.compose.material.icons.filled.MoreVertKt;
import androidx.compose.material.icons.filled.PhotoLibraryKt;
import androidx.compose.material.icons.filled.SettingsKt;
import androidx.compose.material.icons.filled.SyncKt;
import androidx.compose.material.icons.filled.VideocamKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.SolidColor;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.PathBuilder;
import app.theme.AppColors;
import app.ui.compose.ComposeInterop;
import coroutines.CombinedContext;
import kotlin.Unit;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

// Shared lambda bodies selected by index: coroutine context folding and composable UI content.
public final class ComposableLambda implements Function2 {
    /**
     * Set once in the constructor and never changed. It fixes both the body and the argument
     * types: a body from 2 upward casts its arguments to (Composer, Integer), so the pair meant
     * for 0 or 1 fails there with ClassCastException. Any value outside 0 to 28 runs the default
     * body.
     */
    public final int index;

    public ComposableLambda(int index) {
        this.index = index;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.index) {
            // Example: folding elements A then B starting from "" gives "A" on the first call,
            // because the accumulator is empty, and "A, B" on the second.
            case 0: {
                String acc = (String) obj;
                CoroutineContext.Element element = (CoroutineContext.Element) obj2;
                return acc.length() == 0 ? element.toString() : acc + ", " + element;
            }
            case 1: {
                CoroutineContext left = (CoroutineContext) obj;
                CoroutineContext.Element element = (CoroutineContext.Element) obj2;
                // Starts as the element alone, which is the result when left is empty or holds
                // only an element with the same key; e.g. left = A and an element A2 with A's key
                // gives just A2.
                CoroutineContext context = element;
                // Removing the element's key first makes the new element replace any older one
                // with that key.
                CoroutineContext acc = left.minusKey(element.getKey());
                if (acc != EmptyCoroutineContext.INSTANCE) {
                    ContinuationInterceptor.Key interceptorKey = ContinuationInterceptor.Key;
                    ContinuationInterceptor interceptor = acc.get(interceptorKey);
                    // No interceptor is in the rest, so the new element goes in front. If the
                    // element itself has ContinuationInterceptor.Key, the earlier minusKey already removed any
                    // other interceptor, so this branch also puts it in front.
                    if (interceptor == null) {
                        context = new CombinedContext(element, acc);
                    } else {
                        CoroutineContext removed = acc.minusKey(interceptorKey);
                        if (removed == EmptyCoroutineContext.INSTANCE) {
                            // Only the interceptor was left besides the element, so the result is
                            // just the pair of interceptor and element; context still equals
                            // element here.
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
                // The body skips only when the low two bits of the changed flags equal 2 and the
                // composer reports skipping. For example, flags 6 (binary 110) give 2 and skip on
                // a skipping composer, while flags 5 give 1 and always draw. Every later body uses
                // this same check.
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // An icon given null as its modifier takes the default Modifier.
                    ComposeInterop.icon(SettingsKt.getSettings(Icons.Filled.INSTANCE), "Pengaturan Server", null, AppColors.INSTANCE.primaryValue(), composer, 0);
                }
                return Unit.INSTANCE;
            }
            // Only this body and case 24 emit text with a 0L colour; the other labels pass
            // secondaryColor().
            case 3: {
                Composer composer = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // A colour of 0 leaves the text in the theme's colour.
                    ComposeInterop.text("Aksi Pesan", 0L, composer, 0);
                }
                return Unit.INSTANCE;
            }
            case 4: {
                Composer composer = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Draws the close icon with a Modifier built from the empty Modifier companion
                    // and sized by 18, tinted by accentColorValue(). Cases 20 to 23 and 26 size
                    // their icons the same way with other numbers.
                    ComposeInterop.icon(CloseKt.getClose(Icons.Filled.INSTANCE), "Batal Balas", ComposeInterop.size(Modifier.Companion, 18), AppColors.INSTANCE.accentColorValue(), composer, 0);
                }
                return Unit.INSTANCE;
            }
            case 5: {
                Composer composer = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Builds the icon vector once; the icons library keeps it.
                    ImageVector imageVector = AttachFileKt.getAttachFile(Icons.Filled.INSTANCE);
                    // A null from the library getter leads to a local build: one path is filled
                    // with the solid colour made by argb, added to the builder, and build() then
                    // gives the vector drawn below.
                    if (imageVector == null) {
                        ImageVector.Builder builder = ComposeInterop.iconBuilder("Filled.AttachFile", false);
                        int defaultFillType = 0;
                        SolidColor solidColor = ComposeInterop.solidColor(ComposeInterop.argb(0xFF000000L));
                        PathBuilder pathBuilder = new PathBuilder();
                        // Coordinates are in the builder's units, and relative commands move from
                        // the current point. For example, moveTo(16.5, 6) then
                        // verticalLineToRelative(11.5) ends at (16.5, 17.5). Each reflective curve
                        // mirrors the previous curve's second control point.
                        pathBuilder.moveTo(16.5f, 6.0f);
                        pathBuilder.verticalLineToRelative(11.5f);
                        pathBuilder.curveToRelative(0.0f, 2.21f, -1.79f, 4.0f, -4.0f, 4.0f);
                        pathBuilder.reflectiveCurveToRelative(-4.0f, -1.79f, -4.0f, -4.0f);
                        pathBuilder.verticalLineTo(5.0f);
                        pathBuilder.curveToRelative(0.0f, -1.38f, 1.12f, -2.5f, 2.5f, -2.5f);
                        pathBuilder.reflectiveCurveToRelative(2.5f, 1.12f, 2.5f, 2.5f);
                        pathBuilder.verticalLineToRelative(10.5f);
                        pathBuilder.curveToRelative(0.0f, 0.55f, -0.45f, 1.0f, -1.0f, 1.0f);
                        pathBuilder.reflectiveCurveToRelative(-1.0f, -0.45f, -1.0f, -1.0f);
                        pathBuilder.verticalLineTo(6.0f);
                        pathBuilder.horizontalLineTo(10.0f);
                        pathBuilder.verticalLineToRelative(9.5f);
                        pathBuilder.curveToRelative(0.0f, 1.38f, 1.12f, 2.5f, 2.5f, 2.5f);
                        pathBuilder.reflectiveCurveToRelative(2.5f, -1.12f, 2.5f, -2.5f);
                        pathBuilder.verticalLineTo(5.0f);
                        pathBuilder.curveToRelative(0.0f, -2.21f, -1.79f, -4.0f, -4.0f, -4.0f);
                        pathBuilder.reflectiveCurveTo(7.0f, 2.79f, 7.0f, 5.0f);
                        pathBuilder.verticalLineToRelative(12.5f);
                        pathBuilder.curveToRelative(0.0f, 3.04f, 2.46f, 5.5f, 5.5f, 5.5f);
                        pathBuilder.reflectiveCurveToRelative(5.5f, -2.46f, 5.5f, -5.5f);
                        pathBuilder.verticalLineTo(6.0f);
                        pathBuilder.horizontalLineToRelative(-1.5f);
                        // close() joins the end back to the subpath start at (16.5, 6), so the
                        // outline fills as one shape.
                        pathBuilder.close();
                        // getNodes() is read only after close(), so the added path holds every
                        // command above.
                        ComposeInterop.addPath(builder, pathBuilder.getNodes(), solidColor);
                        imageVector = builder.build();
                    }
                    ComposeInterop.icon(imageVector, "Lampirkan Media / File", null, AppColors.INSTANCE.primaryValue(), composer, 0);
                }
                return Unit.INSTANCE;
            }
            case 6: {
                Composer composer = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // secondaryColor() is the text colour shared by the labels at cases 6, 8, 10,
                    // 13 and the default body.
                    ComposeInterop.text("Foto (Galeri)", AppColors.INSTANCE.secondaryColor(), composer, 0);
                }
                return Unit.INSTANCE;
            }
            case 7: {
                Composer composer = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ImageVector imageVector = PhotoLibraryKt.getPhotoLibrary(Icons.Filled.INSTANCE);
                    // Built on first use and kept by the icons library for every later call,
                    // across all instances.
                    if (imageVector == null) {
                        ImageVector.Builder builder = ComposeInterop.iconBuilder("Filled.PhotoLibrary", false);
                        int defaultFillType = 0;
                        SolidColor solidColor = ComposeInterop.solidColor(ComposeInterop.argb(0xFF000000L));
                        PathBuilder pathBuilder = new PathBuilder();
                        // Three closed subpaths each start with moveTo, at (22, 16), (11, 12) and
                        // (2, 6). All of them go into the single addPath call below with one fill
                        // colour.
                        pathBuilder.moveTo(22.0f, 16.0f);
                        pathBuilder.lineTo(22.0f, 4.0f);
                        pathBuilder.curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f);
                        pathBuilder.lineTo(8.0f, 2.0f);
                        pathBuilder.curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f);
                        pathBuilder.verticalLineToRelative(12.0f);
                        pathBuilder.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
                        pathBuilder.horizontalLineToRelative(12.0f);
                        pathBuilder.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
                        pathBuilder.close();
                        pathBuilder.moveTo(11.0f, 12.0f);
                        pathBuilder.lineToRelative(2.03f, 2.71f);
                        pathBuilder.lineTo(16.0f, 11.0f);
                        pathBuilder.lineToRelative(4.0f, 5.0f);
                        pathBuilder.lineTo(8.0f, 16.0f);
                        pathBuilder.lineToRelative(3.0f, -4.0f);
                        pathBuilder.close();
                        pathBuilder.moveTo(2.0f, 6.0f);
                        pathBuilder.verticalLineToRelative(14.0f);
                        pathBuilder.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
                        pathBuilder.horizontalLineToRelative(14.0f);
                        pathBuilder.verticalLineToRelative(-2.0f);
                        pathBuilder.lineTo(4.0f, 20.0f);
                        pathBuilder.lineTo(4.0f, 6.0f);
                        pathBuilder.lineTo(2.0f, 6.0f);
                        pathBuilder.close();
                        ComposeInterop.addPath(builder, pathBuilder.getNodes(), solidColor);
                        imageVector = builder.build();
                    }
                    // Passes null for the string as well as for the modifier, as cases 9, 11 and
                    // 14 also do.
                    ComposeInterop.icon(imageVector, null, null, AppColors.INSTANCE.primaryValue(), composer, 0);
                }
                return Unit.INSTANCE;
            }
            case 8: {
                Composer composer = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Same label colour as case 6; only the string differs.
                    ComposeInterop.text("Video (Maks 100 MB)", AppColors.INSTANCE.secondaryColor(), composer, 0);
                }
                return Unit.INSTANCE;
            }
            case 9: {
                Composer composer = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // tertiaryColor() tints this icon and the call icon at case 22; no other body
                    // uses it.
                    ComposeInterop.icon(VideocamKt.getVideocam(Icons.Filled.INSTANCE), null, null, AppColors.INSTANCE.tertiaryColor(), composer, 0);
                }
                return Unit.INSTANCE;
            }
            case 10: {
                Composer composer = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Third of the secondaryColor() labels, after cases 6 and 8.
                    ComposeInterop.text("File & Dokumen (Maks 100 MB)", AppColors.INSTANCE.secondaryColor(), composer, 0);
                }
                return Unit.INSTANCE;
            }
            case 11: {
                Composer composer = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // The tint comes from a fixed argb value rather than from AppColors, as it
                    // also does in case 14.
                    ComposeInterop.icon(DeleteKt.getDelete(Icons.Filled.INSTANCE), null, null, ComposeInterop.argb(4294948685L), composer, 0);
                }
                return Unit.INSTANCE;
            }
            case 12: {
                Composer composer = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Same default modifier and primaryValue() tint as the settings icon at case
                    // 2, with its own description string.
                    ComposeInterop.icon(InfoKt.getInfo(Icons.Filled.INSTANCE), "Info Grup", null, AppColors.INSTANCE.primaryValue(), composer, 0);
                }
                return Unit.INSTANCE;
            }
            case 13: {
                Composer composer = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // This label text is also the description string of the mic icon at case 17.
                    ComposeInterop.text("Rekam Pesan Suara", AppColors.INSTANCE.secondaryColor(), composer, 0);
                }
                return Unit.INSTANCE;
            }
            case 14: {
                Composer composer = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Case 17 draws the same Mic icon with a description and accentColorValue();
                    // this one has no description and a fixed argb tint.
                    ComposeInterop.icon(MicKt.getMic(Icons.Filled.INSTANCE), null, null, ComposeInterop.argb(4293943954L), composer, 0);
                }
                return Unit.INSTANCE;
            }
            case 15: {
                Composer composer = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ImageVector imageVector = AddPhotoAlternateKt.getAddPhotoAlternate(Icons.Filled.INSTANCE);
                    // Built on first use and kept by the icons library for every later call.
                    if (imageVector == null) {
                        ImageVector.Builder builder = ComposeInterop.iconBuilder("Filled.AddPhotoAlternate", false);
                        int defaultFillType = 0;
                        SolidColor solidColor = ComposeInterop.solidColor(ComposeInterop.argb(0xFF000000L));
                        PathBuilder pathBuilder = new PathBuilder();
                        // Three subpaths start at (19, 7), (16, 11) and (5, 19). The third returns
                        // to its own start with lineTo(5, 19) before close().
                        pathBuilder.moveTo(19.0f, 7.0f);
                        pathBuilder.verticalLineToRelative(2.99f);
                        pathBuilder.reflectiveCurveToRelative(-1.99f, 0.01f, -2.0f, 0.0f);
                        pathBuilder.lineTo(17.0f, 7.0f);
                        pathBuilder.horizontalLineToRelative(-3.0f);
                        pathBuilder.reflectiveCurveToRelative(0.01f, -1.99f, 0.0f, -2.0f);
                        pathBuilder.horizontalLineToRelative(3.0f);
                        pathBuilder.lineTo(17.0f, 2.0f);
                        pathBuilder.horizontalLineToRelative(2.0f);
                        pathBuilder.verticalLineToRelative(3.0f);
                        pathBuilder.horizontalLineToRelative(3.0f);
                        pathBuilder.verticalLineToRelative(2.0f);
                        pathBuilder.horizontalLineToRelative(-3.0f);
                        pathBuilder.close();
                        pathBuilder.moveTo(16.0f, 11.0f);
                        pathBuilder.lineTo(16.0f, 8.0f);
                        pathBuilder.horizontalLineToRelative(-3.0f);
                        pathBuilder.lineTo(13.0f, 5.0f);
                        pathBuilder.lineTo(5.0f, 5.0f);
                        pathBuilder.curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f);
                        pathBuilder.verticalLineToRelative(12.0f);
                        pathBuilder.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
                        pathBuilder.horizontalLineToRelative(12.0f);
                        pathBuilder.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
                        pathBuilder.verticalLineToRelative(-8.0f);
                        pathBuilder.horizontalLineToRelative(-3.0f);
                        pathBuilder.close();
                        pathBuilder.moveTo(5.0f, 19.0f);
                        pathBuilder.lineToRelative(3.0f, -4.0f);
                        pathBuilder.lineToRelative(2.0f, 3.0f);
                        pathBuilder.lineToRelative(3.0f, -4.0f);
                        pathBuilder.lineToRelative(4.0f, 5.0f);
                        pathBuilder.lineTo(5.0f, 19.0f);
                        pathBuilder.close();
                        ComposeInterop.addPath(builder, pathBuilder.getNodes(), solidColor);
                        imageVector = builder.build();
                    }
                    // accentColorValue() tints this icon, as it does at cases 4, 16, 17, 19 and
                    // 28.
                    ComposeInterop.icon(imageVector, "Kirim Foto Cepat", null, AppColors.INSTANCE.accentColorValue(), composer, 0);
                }
                return Unit.INSTANCE;
            }
            case 16: {
                Composer composer = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Send comes from the AutoMirrored icon set, as do the icons at cases 19, 20
                    // and 25.
                    ComposeInterop.icon(SendKt.getSend(Icons.AutoMirrored.Filled.INSTANCE), "Kirim Pesan", null, AppColors.INSTANCE.accentColorValue(), composer, 0);
                }
                return Unit.INSTANCE;
            }
            case 17: {
                Composer composer = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ComposeInterop.icon(MicKt.getMic(Icons.Filled.INSTANCE), "Rekam Pesan Suara", null, AppColors.INSTANCE.accentColorValue(), composer, 0);
                }
                return Unit.INSTANCE;
            }
            case 18: {
                Composer composer = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // dangerColor() is used only here.
                    ComposeInterop.icon(CancelKt.getCancel(Icons.Filled.INSTANCE), "Batal Rekam", null, AppColors.INSTANCE.dangerColor(), composer, 0);
                }
                return Unit.INSTANCE;
            }
            case 19: {
                Composer composer = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Same Send icon and tint as case 16; only the description string differs.
                    ComposeInterop.icon(SendKt.getSend(Icons.AutoMirrored.Filled.INSTANCE), "Kirim Pesan Suara", null, AppColors.INSTANCE.accentColorValue(), composer, 0);
                }
                return Unit.INSTANCE;
            }
            case 20: {
                Composer composer = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // The tint is getWhite() passed through withAlpha with 0.72f, which case 21
                    // shares; case 23 uses 0.6f on the same white.
                    ComposeInterop.icon(ReplyKt.getReply(Icons.AutoMirrored.Filled.INSTANCE), "Balas", ComposeInterop.size(Modifier.Companion, 13), ComposeInterop.withAlpha(ComposeInterop.getWhite(), 0.72f), composer, 0);
                }
                return Unit.INSTANCE;
            }
            case 21: {
                Composer composer = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Groups icon from the filled set, with the same size 13 and faded white as
                    // the reply icon at case 20.
                    ComposeInterop.icon(GroupsKt.getGroups(Icons.Filled.INSTANCE), "Detail Pembaca Grup", ComposeInterop.size(Modifier.Companion, 13), ComposeInterop.withAlpha(ComposeInterop.getWhite(), 0.72f), composer, 0);
                }
                return Unit.INSTANCE;
            }
            case 22: {
                Composer composer = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Sized 21, which is two smaller than the video icon at case 26.
                    ComposeInterop.icon(CallKt.getCall(Icons.Filled.INSTANCE), "Panggilan Suara", ComposeInterop.size(Modifier.Companion, 21), AppColors.INSTANCE.tertiaryColor(), composer, 0);
                }
                return Unit.INSTANCE;
            }
            case 23: {
                Composer composer = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ComposeInterop.icon(MoreVertKt.getMoreVert(Icons.Filled.INSTANCE), "Menu Pesan", ComposeInterop.size(Modifier.Companion, 13), ComposeInterop.withAlpha(ComposeInterop.getWhite(), 0.6f), composer, 0);
                }
                return Unit.INSTANCE;
            }
            case 24: {
                Composer composer = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Second text body with a 0L colour, matching case 3.
                    ComposeInterop.text("Hapus untuk Semua Orang?", 0L, composer, 0);
                }
                return Unit.INSTANCE;
            }
            case 25: {
                Composer composer = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ImageVector imageVector = ArrowBackKt.getArrowBack(Icons.AutoMirrored.Filled.INSTANCE);
                    if (imageVector == null) {
                        // The builder flag is true only here, in the one built vector whose name
                        // starts with AutoMirrored; the three other builders pass false.
                        ImageVector.Builder builder = ComposeInterop.iconBuilder("AutoMirrored.Filled.ArrowBack", true);
                        int defaultFillType = 0;
                        SolidColor solidColor = ComposeInterop.solidColor(ComposeInterop.argb(0xFF000000L));
                        PathBuilder pathBuilder = new PathBuilder();
                        // A single closed subpath starts at (20, 11). For example,
                        // horizontalLineTo(7.83) moves to (7.83, 11), and lineToRelative(5.59,
                        // -5.59) then reaches (13.42, 5.41).
                        pathBuilder.moveTo(20.0f, 11.0f);
                        pathBuilder.horizontalLineTo(7.83f);
                        pathBuilder.lineToRelative(5.59f, -5.59f);
                        pathBuilder.lineTo(12.0f, 4.0f);
                        pathBuilder.lineToRelative(-8.0f, 8.0f);
                        pathBuilder.lineToRelative(8.0f, 8.0f);
                        pathBuilder.lineToRelative(1.41f, -1.41f);
                        pathBuilder.lineTo(7.83f, 13.0f);
                        pathBuilder.horizontalLineTo(20.0f);
                        pathBuilder.verticalLineToRelative(-2.0f);
                        pathBuilder.close();
                        ComposeInterop.addPath(builder, pathBuilder.getNodes(), solidColor);
                        imageVector = builder.build();
                    }
                    // The only icon tinted with secondaryColor(), which the other bodies use for
                    // text.
                    ComposeInterop.icon(imageVector, "Kembali", null, AppColors.INSTANCE.secondaryColor(), composer, 0);
                }
                return Unit.INSTANCE;
            }
            case 26: {
                Composer composer = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Same Videocam icon as case 9, but sized 23, given a description and tinted
                    // with primaryValue().
                    ComposeInterop.icon(VideocamKt.getVideocam(Icons.Filled.INSTANCE), "Panggilan Video", ComposeInterop.size(Modifier.Companion, 23), AppColors.INSTANCE.primaryValue(), composer, 0);
                }
                return Unit.INSTANCE;
            }
            case 27: {
                Composer composer = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Sync icon at default size, tinted with primaryValue() like the settings and
                    // info icons at cases 2 and 12.
                    ComposeInterop.icon(SyncKt.getSync(Icons.Filled.INSTANCE), "Sinkronkan", null, AppColors.INSTANCE.primaryValue(), composer, 0);
                }
                return Unit.INSTANCE;
            }
            case 28: {
                Composer composer = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Same MoreVert icon as case 23, here at default size with accentColorValue()
                    // instead of a sized, faded white.
                    ComposeInterop.icon(MoreVertKt.getMoreVert(Icons.Filled.INSTANCE), "Menu Ruang Chat", null, AppColors.INSTANCE.accentColorValue(), composer, 0);
                }
                return Unit.INSTANCE;
            }
            // Reached for index 29 and any other value not listed, negatives included, so an
            // out-of-range index still draws this label instead of failing.
            default: {
                Composer composer = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ComposeInterop.text("Sinkronkan Riwayat", AppColors.INSTANCE.secondaryColor(), composer, 0);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
