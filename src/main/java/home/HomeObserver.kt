package home

// An observer added while the home screen is shown; removed when it leaves composition.
class HomeObserver(private val onRemove: () -> Unit) {
    fun remove() = onRemove()
}
