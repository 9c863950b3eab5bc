/*
 * Serves as the Application, as the holder of the app's Hilt component and as Coil's image loader
 * factory. The component comes from ApplicationComponentManager with an ApplicationContextModule
 * on this app. onCreate publishes the instance, initializes the stores with this context, then
 * gives the network stores the component's one OkHttpClient.
 */
package `fun`.beldara.app

import android.app.Application
import app.di.ApplicationComponent
import app.di.ApplicationInjector
import app.di.ImageLoaderProvider
import app.theme.ThemeStorage
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.disk.DiskCache
import coil.memory.MemoryCache
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManagerHolder
import `fun`.beldara.app.data.ActivityPing
import `fun`.beldara.app.data.AdminPreview
import `fun`.beldara.app.data.PaySol
import `fun`.beldara.app.data.Blocks
import `fun`.beldara.app.data.Prefs
import `fun`.beldara.app.data.Snap
import `fun`.beldara.app.data.Social
import `fun`.beldara.app.data.XAccount
import okhttp3.OkHttpClient

/**
 * The Application: holds the app's Hilt component (app.di.ApplicationComponent), builds the image
 * loader's caches, and starts the app-wide stores.
 */
class BeldaRaApp : Application(), GeneratedComponentManagerHolder, ImageLoaderFactory {
    private val componentManager = ApplicationComponentManager { ApplicationComponent(ApplicationContextModule(this)) }

    override fun componentManager() = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onCreate() {
        super.onCreate()
        (generatedComponent() as ApplicationInjector).javaClass
        // Set before any store init runs, so it is non-null from here on and null before onCreate.
        instance = this
        // The stores read their saved state; the network clients share the component's one client.
        Prefs.init(this)
        Snap.init(this)
        Blocks.init(this)
        AdminPreview.init(this)
        ThemeStorage.init(this)
        // Social, ActivityPing and XAccount each get init before attach; PaySol gets only attach.
        val http = (generatedComponent() as ApplicationComponent).clientProvider.get() as OkHttpClient
        Social.init(this)
        Social.attach(http)
        ActivityPing.init(this)
        ActivityPing.attach(http)
        XAccount.init(this)
        XAccount.attach(http)
        PaySol.attach(http)
    }

    /**
     * ImageLoaderProvider is invoked with this context and 0 for the memory cache, 1 for the disk
     * cache, and each result is cast to Coil's type.
     */
    override fun newImageLoader(): ImageLoader = ImageLoader.Builder(this)
        .memoryCache { ImageLoaderProvider(this, 0)() as MemoryCache }
        .diskCache { ImageLoaderProvider(this, 1)() as DiskCache }
        .build()

    companion object {
        @JvmStatic
        var instance: BeldaRaApp? = null
            // Only this class assigns it, in onCreate.
            private set
    }
}
