/*
 * Builds ChatListViewModel instances for a ViewModelProvider from the profile, device name,
 * offline flag, API service, cache, socket manager and profile callback it holds. create never
 * looks at modelClass and casts the new view model to the requested type. It passes the
 * application context, so the view model does not keep the context given here.
 */
package home

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.lorsarel.privatechat.core.model.SelfUserDto
import app.data.ChatApiService
import socket.SocketManager
import storage.CacheDatabase

class HomeViewModelFactory(
    private val context: Context,
    private val profile: SelfUserDto,
    private val deviceName: String,
    private val startOffline: Boolean,
    private val apiService: ChatApiService,
    private val cache: CacheDatabase,
    private val socketManager: SocketManager,
    private val onSelfUserUpdated: (SelfUserDto) -> Unit
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        ChatListViewModel(
            context.applicationContext,
            profile,
            deviceName,
            startOffline,
            apiService,
            cache,
            socketManager,
            onSelfUserUpdated
        ) as T
}
