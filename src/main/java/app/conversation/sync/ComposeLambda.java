/*
 * Acts as one Compose content lambda, called with a Composer and change flags, whose captured kind
 * picks what to emit. The captured MutableState is read as ChatRoomUiState in kinds 2 and 3, as
 * HomeUiState in kind 6 and as a Boolean in kind 7. Kinds 0, 1, 4, 5 and the default only hand the
 * state to a remembered StateResetAction with a per-kind code. The default kind nests kind 7 as
 * its IconButton content with the same state, so the icon and the click action share one Boolean.
 * Both visibility icons live in static fields and are built on first use.
 */
package app.conversation.sync;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.SyncKt;
import androidx.compose.material3.ButtonKt;
import androidx.compose.material3.IconButtonKt;
import app.data.MiscUtils;
import app.theme.AppColors;
import androidx.compose.ui.graphics.SolidColor;
import app.ui.compose.ComposeInterop;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import home.DirectoryScreensKt;
import home.HomeUiState;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.Unit;

// Composable slot lambdas chosen by kind: icon buttons, the sync button or its progress indicator,
// the block label and the password visibility icon.
public final class ComposeLambda implements Function2 {
    /** The password visibility icons, built once by kind 7. */
    private static ImageVector visibilityOffIcon, visibilityIcon;
    /**
     * Holds a different value type per kind, as the casts in each branch show. Reading it through
     * getValue() during composition ties that branch to its changes, so a new value recomposes the
     * slot.
     */
    public final MutableState state;
    /**
     * Any value other than 0 to 7 falls to the default branch, the password visibility button.
     */
    public final int kind;

    public ComposeLambda(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        int __kind = kind;
        Modifier __modifier = Modifier.Companion;
        // Composer's empty marker. rememberedValue() returns it when nothing has been stored in
        // the current slot yet, so each branch compares against it by identity to build its action
        // on first composition.
        Object __cacheEmpty = Composer.Companion.getEmpty();
        // Every branch returns Unit, whether it composed or skipped.
        Object __out = Unit.INSTANCE;
        MutableState state = this.state;
        switch (__kind) {
            case 0: {
                Composer composer = (Composer) object;
                int flags = ((Integer) object2).intValue();
                // Every kind uses the same skip test. When the low two flag bits equal 2 and
                // composer.getSkipping() is true, the group is skipped and nothing is drawn.
                if ((flags & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // A StateResetAction is built only when rememberedValue() yields the empty marker, and
                    // is then remembered. No change check on state is made here, so the first
                    // captured state stays in the action. The default kind differs on this point.
                    Object __cached = composer.rememberedValue();
                    if (__cached == __cacheEmpty) {
                        __cached = new StateResetAction(state, 0);
                        composer.updateRememberedValue(__cached);
                    }
                    // closeLabel fills the TextButton's content slot. The cached value is cast
                    // back to Function0 because rememberedValue() is untyped.
                    ButtonKt.TextButton((Function0) __cached, null, false, null, null, null, null, null, null, (Function3) GroupMemberUi.closeLabel, composer, 805306374, 510);
                }
                return __out;
            }
            case 1: {
                Composer composer = (Composer) object;
                int flags = ((Integer) object2).intValue();
                if ((flags & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    Object __cached = composer.rememberedValue();
                    if (__cached == __cacheEmpty) {
                        // Same one-time build as kind 0, with code 1 and the delete-cancel label.
                        __cached = new StateResetAction(state, 1);
                        composer.updateRememberedValue(__cached);
                    }
                    ButtonKt.TextButton((Function0) __cached, null, false, null, null, null, null, null, null, (Function3) GroupMemberUi.deleteCancelLabel, composer, 805306374, 510);
                }
                return __out;
            }
            case 2: {
                Composer composer = (Composer) object;
                int flags = ((Integer) object2).intValue();
                if ((flags & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else if (((ChatRoomUiState) state.getValue()).isSyncing() || ((ChatRoomUiState) state.getValue()).isStagingMedia()) {
                    // Each branch opens its own startReplaceGroup key and closes it with
                    // endReplaceGroup(). Keep the pair balanced when a branch is edited.
                    composer.startReplaceGroup(291748580);
                    long iconColor = AppColors.INSTANCE.primaryColor();
                    // The indicator is 18 here and 20 in kind 6. Both use AppColors.INSTANCE.primaryColor(), the same
                    // tint as the sync icon.
                    ComposeInterop.circularProgress(ComposeInterop.size(__modifier, 18), iconColor, 2, composer, 438);
                    composer.endReplaceGroup();
                } else {
                    // This key differs from the indicator branch, so switching between the two
                    // replaces one group with the other instead of reusing its slots.
                    composer.startReplaceGroup(292022279);
                    ComposeInterop.icon(SyncKt.getSync(Icons.Filled.INSTANCE), "Sinkronkan", null, AppColors.INSTANCE.primaryColor(), composer, 0);
                    composer.endReplaceGroup();
                }
                return __out;
            }
            case 3: {
                Composer composer = (Composer) object;
                int flags = ((Integer) object2).intValue();
                if ((flags & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    String label;
                    String name;
                    // The username is the same in both branches. Only the prefix and the text
                    // color, success when blocked and destructive otherwise, follow
                    // isBlockedByMe.
                    if (((ChatRoomUiState) state.getValue()).isBlockedByMe()) {
                        name = ((ChatRoomUiState) state.getValue()).getPeer().getUsername();
                        label = "Buka Blokir @";
                    } else {
                        name = ((ChatRoomUiState) state.getValue()).getPeer().getUsername();
                        label = "Blokir @";
                    }
                    // Example: with isBlockedByMe true and username user1 the text reads Buka
                    // Blokir @user1 in successColor. With it false the text reads Blokir @user1 in
                    // destructiveColor.
                    ComposeInterop.text(MiscUtils.concat(label, name),
                        ((ChatRoomUiState) state.getValue()).isBlockedByMe() ? AppColors.INSTANCE.successColor() : AppColors.INSTANCE.destructiveColor(),
                        composer, 0);
                }
                return __out;
            }
            case 4: {
                Composer composer = (Composer) object;
                int flags = ((Integer) object2).intValue();
                if ((flags & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    Object __cached = composer.rememberedValue();
                    if (__cached == __cacheEmpty) {
                        // Code 13 with confirmCancelLabel. As in kinds 0 and 1, the action is
                        // built once and is not rebuilt when a different state object arrives.
                        __cached = new StateResetAction(state, 13);
                        composer.updateRememberedValue(__cached);
                    }
                    ButtonKt.TextButton((Function0) __cached, null, false, null, null, null, null, null, null, (Function3) GroupMemberUi.confirmCancelLabel, composer, 805306374, 510);
                }
                return __out;
            }
            case 5: {
                Composer composer = (Composer) object;
                int flags = ((Integer) object2).intValue();
                if ((flags & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    Object __cached = composer.rememberedValue();
                    if (__cached == __cacheEmpty) {
                        // Code 23. The content slot here is DirectoryScreensKt.lambdaCreateGroup
                        // rather than a GroupMemberUi label.
                        __cached = new StateResetAction(state, 23);
                        composer.updateRememberedValue(__cached);
                    }
                    ButtonKt.TextButton((Function0) __cached, null, false, null, null, null, null, null, null, (Function3) DirectoryScreensKt.lambdaCreateGroup, composer, 805306374, 510);
                }
                return __out;
            }
            case 6: {
                Composer composer = (Composer) object;
                int flags = ((Integer) object2).intValue();
                if ((flags & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else if (((HomeUiState) state.getValue()).isSyncing()) {
                    composer.startReplaceGroup(-307804201);
                    long iconColor = AppColors.INSTANCE.primaryColor();
                    ComposeInterop.circularProgress(ComposeInterop.size(__modifier, 20), iconColor, 2, composer, 438);
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(-307506694);
                    ComposeInterop.icon(SyncKt.getSync(Icons.Filled.INSTANCE), "Sinkronkan", null, AppColors.INSTANCE.primaryColor(), composer, 0);
                    composer.endReplaceGroup();
                }
                return __out;
            }
            case 7: {
                Composer composer = (Composer) object;
                int flags = ((Integer) object2).intValue();
                if ((flags & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ImageVector icon;
                    // True selects VisibilityOff and the matching description below. False selects
                    // Visibility.
                    if (((Boolean) state.getValue()).booleanValue()) {
                        icon = visibilityOffIcon;
                        // The icon is built only while the static field is null. The first
                        // composition that needs it fills visibilityOffIcon, and later
                        // compositions of any instance reuse it.
                        if (icon == null) {
                            ImageVector.Builder icon$builder = ComposeInterop.iconBuilder("Filled.VisibilityOff", false);
                            int fillColor = androidx.compose.ui.graphics.vector.VectorKt.getDefaultFillType();
                            SolidColor fillBrush = ComposeInterop.solidColor(ComposeInterop.argb(0xFF000000L));
                            // The builder collects four closed subpaths, one from this origin and
                            // three begun by moveTo(), each ended by close().
                            PathBuilder icon$path = MiscUtils.newPathBuilder(12.0F, 7.0F);
                            icon$path.curveToRelative(2.76F, 0.0F, 5.0F, 2.24F, 5.0F, 5.0F);
                            icon$path.curveToRelative(0.0F, 0.65F, -0.13F, 1.26F, -0.36F, 1.83F);
                            icon$path.lineToRelative(2.92F, 2.92F);
                            icon$path.curveToRelative(1.51F, -1.26F, 2.7F, -2.89F, 3.43F, -4.75F);
                            icon$path.curveToRelative(-1.73F, -4.39F, -6.0F, -7.5F, -11.0F, -7.5F);
                            icon$path.curveToRelative(-1.4F, 0.0F, -2.74F, 0.25F, -3.98F, 0.7F);
                            icon$path.lineToRelative(2.16F, 2.16F);
                            icon$path.curveTo(10.74F, 7.13F, 11.35F, 7.0F, 12.0F, 7.0F);
                            icon$path.close();
                            icon$path.moveTo(2.0F, 4.27F);
                            icon$path.lineToRelative(2.28F, 2.28F);
                            icon$path.lineToRelative(0.46F, 0.46F);
                            icon$path.curveTo(3.08F, 8.3F, 1.78F, 10.02F, 1.0F, 12.0F);
                            icon$path.curveToRelative(1.73F, 4.39F, 6.0F, 7.5F, 11.0F, 7.5F);
                            icon$path.curveToRelative(1.55F, 0.0F, 3.03F, -0.3F, 4.38F, -0.84F);
                            icon$path.lineToRelative(0.42F, 0.42F);
                            icon$path.lineTo(19.73F, 22.0F);
                            icon$path.lineTo(21.0F, 20.73F);
                            icon$path.lineTo(3.27F, 3.0F);
                            icon$path.lineTo(2.0F, 4.27F);
                            icon$path.close();
                            icon$path.moveTo(7.53F, 9.8F);
                            icon$path.lineToRelative(1.55F, 1.55F);
                            icon$path.curveToRelative(-0.05F, 0.21F, -0.08F, 0.43F, -0.08F, 0.65F);
                            icon$path.curveToRelative(0.0F, 1.66F, 1.34F, 3.0F, 3.0F, 3.0F);
                            icon$path.curveToRelative(0.22F, 0.0F, 0.44F, -0.03F, 0.65F, -0.08F);
                            icon$path.lineToRelative(1.55F, 1.55F);
                            icon$path.curveToRelative(-0.67F, 0.33F, -1.41F, 0.53F, -2.2F, 0.53F);
                            icon$path.curveToRelative(-2.76F, 0.0F, -5.0F, -2.24F, -5.0F, -5.0F);
                            icon$path.curveToRelative(0.0F, -0.79F, 0.2F, -1.53F, 0.53F, -2.2F);
                            icon$path.close();
                            icon$path.moveTo(11.84F, 9.02F);
                            icon$path.lineToRelative(3.15F, 3.15F);
                            icon$path.lineToRelative(0.02F, -0.16F);
                            icon$path.curveToRelative(0.0F, -1.66F, -1.34F, -3.0F, -3.0F, -3.0F);
                            icon$path.lineToRelative(-0.17F, 0.01F);
                            icon$path.close();
                            // All nodes go in as one path with the fill brush built above. build()
                            // then yields the ImageVector that is cached.
                            ComposeInterop.addPath(icon$builder, icon$path.getNodes(), fillBrush);
                            icon = icon$builder.build();
                            visibilityOffIcon = icon;
                        }
                    } else {
                        // Same lazy build for the Visibility icon, cached in visibilityIcon.
                        icon = visibilityIcon;
                        if (icon == null) {
                            ImageVector.Builder icon__builder = ComposeInterop.iconBuilder("Filled.Visibility", false);
                            int fillColor = androidx.compose.ui.graphics.vector.VectorKt.getDefaultFillType();
                            SolidColor fillBrush = ComposeInterop.solidColor(ComposeInterop.argb(0xFF000000L));
                            // The builder collects three closed subpaths here, one from this
                            // origin and two begun by moveTo().
                            PathBuilder icon__path = MiscUtils.newPathBuilder(12.0F, 4.5F);
                            icon__path.curveTo(7.0F, 4.5F, 2.73F, 7.61F, 1.0F, 12.0F);
                            icon__path.curveToRelative(1.73F, 4.39F, 6.0F, 7.5F, 11.0F, 7.5F);
                            icon__path.reflectiveCurveToRelative(9.27F, -3.11F, 11.0F, -7.5F);
                            icon__path.curveToRelative(-1.73F, -4.39F, -6.0F, -7.5F, -11.0F, -7.5F);
                            icon__path.close();
                            icon__path.moveTo(12.0F, 17.0F);
                            icon__path.curveToRelative(-2.76F, 0.0F, -5.0F, -2.24F, -5.0F, -5.0F);
                            icon__path.reflectiveCurveToRelative(2.24F, -5.0F, 5.0F, -5.0F);
                            icon__path.reflectiveCurveToRelative(5.0F, 2.24F, 5.0F, 5.0F);
                            icon__path.reflectiveCurveToRelative(-2.24F, 5.0F, -5.0F, 5.0F);
                            icon__path.close();
                            icon__path.moveTo(12.0F, 9.0F);
                            icon__path.curveToRelative(-1.66F, 0.0F, -3.0F, 1.34F, -3.0F, 3.0F);
                            icon__path.reflectiveCurveToRelative(1.34F, 3.0F, 3.0F, 3.0F);
                            icon__path.reflectiveCurveToRelative(3.0F, -1.34F, 3.0F, -3.0F);
                            icon__path.reflectiveCurveToRelative(-1.34F, -3.0F, -3.0F, -3.0F);
                            icon__path.close();
                            ComposeInterop.addPath(icon__builder, icon__path.getNodes(), fillBrush);
                            icon = icon__builder.build();
                            visibilityIcon = icon;
                        }
                    }
                    // The tint is onSurfaceVariantColor rather than primaryColor. The description
                    // follows the same Boolean as the icon choice.
                    ComposeInterop.icon(icon, ((Boolean) state.getValue()).booleanValue() ? "Sembunyikan sandi" : "Tampilkan sandi", null, AppColors.INSTANCE.onSurfaceVariantColor(), composer, 0);
                }
                return __out;
            }
            default: {
                Composer composer = (Composer) object;
                int flags = ((Integer) object2).intValue();
                if ((flags & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Unlike kinds 0 to 5, the action is rebuilt when a different state object is
                    // passed, because changed(state) joins the empty-slot test.
                    boolean dirty = composer.changed(state);
                    Object __cached = composer.rememberedValue();
                    if (dirty || __cached == __cacheEmpty) {
                        // Code 26 for the icon button's action.
                        __cached = new StateResetAction(state, 26);
                        composer.updateRememberedValue(__cached);
                    }
                    Function0 onClick = (Function0) __cached;
                    // Kind 7 becomes the IconButton content through rememberComposableLambda and
                    // receives the same state. The icon therefore reflects the Boolean that the
                    // action was built with.
                    IconButtonKt.IconButton(onClick, null, false, null, null, (Function2) ComposableLambdaKt.rememberComposableLambda(206190944, true, new ComposeLambda(state, 7), composer, 54), composer, 196608, 30);
                }
                return __out;
            }
        }
    }
}
