package feature.coroutines

import activity.DisposeAction
import activity.LauncherHolder
import activity.ResultCallback
import android.graphics.Paint
import contract.ResultContract
import focus.FocusHandle
import geometry.Bounds
import geometry.Dimensions
import graphics.BrushSpec
import graphics.PaintFactory
import kotlin.jvm.internal.Lambda
import kotlin.random.Random
import node.LocalAccess
import node.NodeDrawScope
import platform.Locals
import platform.ViewConfig
import popup.PopupSettings
import popup.PopupWindowLayout
import registry.ResultRegistry
import result.CallbackAndContract
import result.RegisteredLauncher
import result.ResultData
import runtime.MutableValueState
import textfield.CursorDefaults
import textfield.TextFieldStateHolder
import textinput.ImeConfig
import textinput.OffsetMap
import textinput.TextValue
import unit.LayoutDir
import util.Offsets

/**
 * One lambda class whose invoke behaviour is picked by switchId. The five fields are cast to
 * different types in each branch, so the argument order must match the branch that reads them.
 */
class ComposeLambda(
    val node: Any?,
    val state: Any?,
    val owner: Any?,
    val modifier: Any?,
    val density: Any?,
    val switchId: Int,
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Reorders the arguments for the cursor-drawing branch: value goes to node, cursorState to
     * state, offsetMap to owner, textState to modifier and brush to density. switchId 3 selects
     * the else branch.
     */
    constructor(
        cursorState: CursorAnimationState,
        offsetMap: OffsetMap,
        value: TextValue,
        textState: TextFieldStateHolder,
        brush: BrushSpec,
    ) : this(value, cursorState, offsetMap, textState, brush, 3)

    override fun invoke(p1: Any?): Any? {
        return when (switchId) {
            0 -> {
                val config = p1 as TextInputConfig
                val value = node as TextValue
                val inputNode = (state as TextInputModifier).node
                val imeConfig = owner as ImeConfig
                val focusHandle = modifier as FocusHandle
                val onValueChange = density as (Any?) -> Any?

                config.value = value
                config.imeConfig = imeConfig
                config.focusHandle = focusHandle
                config.onValueChange = onValueChange
                config.textState = inputNode?.textState
                config.selectionManager = inputNode?.selectionManager
                config.viewConfig = if (inputNode != null) LocalAccess.currentValueOf(inputNode, Locals.viewConfig) as ViewConfig else null
                Unit
            }
            1 -> {
                val holder = node as LauncherHolder
                val registry = state as ResultRegistry
                val key = owner as String
                val contract = modifier as ResultContract
                val onResultState = density as MutableValueState
                val callback = ResultCallback(0, onResultState)
                val pendingResults = registry.pendingResults
                val requestCodeToKey = registry.requestCodeToKey
                val parsedPendingResults = registry.parsedPendingResults
                val keyToRequestCode = registry.keyToRequestCode
                // A request code is assigned once per key and kept in both maps, so later calls
                // with the same key reuse it.
                if (keyToRequestCode[key] == null) {
                    // Pick a random request code that is not in use yet.
                    var randomCode = Random.nextInt(2147418112)
                    var nextRequestCode: Int
                    while (true) {
                        nextRequestCode = randomCode + 65536
                        if (!requestCodeToKey.containsKey(nextRequestCode)) {
                            break
                        }
                        randomCode = Random.nextInt(2147418112)
                    }
                    requestCodeToKey[nextRequestCode] = key
                    keyToRequestCode[key] = nextRequestCode
                }
                // The callback is replaced on every call, but the request code is not.
                registry.keyToCallback[key] = CallbackAndContract(callback, contract)

                // An already parsed result for this key is delivered and removed before any raw
                // pending result is parsed and delivered.
                if (parsedPendingResults.containsKey(key)) {
                    val result = parsedPendingResults.get(key)
                    parsedPendingResults.remove(key)
                    (onResultState.value as (Any?) -> Any?).invoke(result)
                }
                val data = pendingResults.getParcelable<ResultData>(key)
                if (data != null) {
                    pendingResults.remove(key)
                    val parsed = contract.parseResult(data.resultCode, data.data)
                    (onResultState.value as (Any?) -> Any?).invoke(parsed)
                }

                // The returned DisposeAction keeps the holder it was built with.
                holder.launcher = RegisteredLauncher(registry, key, contract)
                DisposeAction(0, holder)
            }
            2 -> {
                val popup = node as PopupWindowLayout
                // The view is added to the window manager before its parameters are updated.
                popup.windowManager.addView(popup, popup.layoutParams)
                popup.updateParameters(
                    state as () -> Any?,
                    owner as PopupSettings,
                    modifier as String,
                    density as LayoutDir,
                )
                DisposeAction(10, popup)
            }
            else -> {
                val drawScope = p1 as NodeDrawScope
                // Content is drawn first so the cursor lands on top. When alpha is 0, only the
                // content is drawn.
                drawScope.drawContent()
                val canvasScope = drawScope.canvasScope
                val alpha = (state as CursorAnimationState).cursorAlpha.floatValue
                if (alpha != 0f) {
                    val offsetMap = owner as OffsetMap
                    val selection = (node as TextValue).selection
                    // The high 32 bits of the packed selection are the offset in the original
                    // text, mapped here to the transformed text.
                    val cursorOffset = offsetMap.originalToTransformed((selection shr 32).toInt())
                    val layoutResult = (modifier as TextFieldStateHolder).layoutResult
                    val cursorRect = if (layoutResult != null) {
                        layoutResult.value.getCursorRect(cursorOffset)
                    } else {
                        // With no layout yet, the cursor is a zero-size rect at the origin.
                        Bounds(0.0f, 0.0f, 0.0f, 0.0f)
                    }
                    val strokeWidth = drawScope.toPx(CursorDefaults.thickness)
                    val left = cursorRect.left
                    val halfWidth = strokeWidth / 2
                    // Keep the cursor line fully inside the drawing area.
                    var cursorX = left + halfWidth
                    val maxX = Dimensions.width(canvasScope.size) - halfWidth
                    if (cursorX > maxX) {
                        cursorX = maxX
                    }
                    if (cursorX < halfWidth) {
                        cursorX = halfWidth
                    }
                    val start = Offsets.pack(cursorX, cursorRect.top)
                    val end = Offsets.pack(cursorX, cursorRect.bottom)
                    val brush = density as BrushSpec
                    val canvas = canvasScope.drawParams.canvas
                    // The stroke paint is created once and cached on canvasScope. The brush
                    // reapplies the alpha on every draw.
                    var paint = canvasScope.strokePaint
                    if (paint == null) {
                        paint = PaintFactory.create()
                        paint.style = 1
                        canvasScope.strokePaint = paint
                    }
                    val platformPaint = paint.internalPaint as Paint
                    brush.applyTo(alpha, canvasScope.size, paint)
                    // Each property is written only when it differs from the reused paint's
                    // current value.
                    if (paint.colorFilter != null) {
                        paint.colorFilter = null
                    }
                    if (paint.blendMode != 3) {
                        paint.blendMode = 3
                    }
                    if (platformPaint.getStrokeWidth() != strokeWidth) {
                        platformPaint.setStrokeWidth(strokeWidth)
                    }
                    if (platformPaint.getStrokeMiter() != 4f) {
                        platformPaint.setStrokeMiter(4f)
                    }
                    if (paint.strokeCap != 0) {
                        paint.strokeCap = 0
                    }
                    if (paint.strokeJoin != 0) {
                        paint.strokeJoin = 0
                    }
                    if (!platformPaint.isFilterBitmap()) {
                        platformPaint.setFilterBitmap(true)
                    }
                    canvas.drawLine(start, end, paint)
                }
                Unit
            }
        }
    }
}
