package `fun`.beldara.app

import android.app.Application
import app.di.ApplicationComponent
import app.di.ApplicationInjector
import app.di.ImageLoaderProvider
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.disk.DiskCache
import coil.memory.MemoryCache
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManagerHolder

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
        instance = this
    }

    override fun newImageLoader(): ImageLoader = ImageLoader.Builder(this)
        .memoryCache { ImageLoaderProvider(this, 0)() as MemoryCache }
        .diskCache { ImageLoaderProvider(this, 1)() as DiskCache }
        .build()

    companion object {
        @JvmStatic
        var instance: BeldaRaApp? = null
            private set
    }
}
