package app.image.loader

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import okio.Okio
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ImageLoaderTest {

    @Test
    fun readsAnAssetFromDisk() {
        val context = RuntimeEnvironment.getApplication()
        val handler = AssetRequestHandler(context)
        // an asset every device has (the platform's own); the app ships none
        val path = "geoid_map/README.md"
        val request = Request(Uri.parse("file:///android_asset/$path"))
        assertTrue(handler.canHandleRequest(request))
        // The same path under another file location is refused, so the match rests on the asset
        // prefix.
        assertFalse(handler.canHandleRequest(Request(Uri.parse("file:///sdcard/$path"))))

        val result = handler.load(request, 0)
        assertEquals(ImageLoader.LoadedFrom.DISK, result.loadedFrom)
        val read = Okio.buffer(result.source).readByteArray()
        // The whole source is compared byte for byte with a direct AssetManager read of the same
        // path.
        assertArrayEquals(context.assets.open(path).readBytes(), read)
        assertTrue(read.isNotEmpty())
    }

    @Test
    fun anActionsTargetLeadsBackToItThroughItsLoadersQueue() {
        val loader = ImageLoader()
        // Any() is the target; only the target and its reference are checked here.
        val action = object : Action<Any>(loader, Any(), null, 0, 0, 0, null as Drawable?, "key", null, false) {
            override fun complete(result: Bitmap?, from: ImageLoader.LoadedFrom?) {}
            override fun error(e: Exception?) {}
        }
        // The action's tag is the action itself.
        assertSame(action, action.tag)
        // what the collector does once the target is gone
        action.target.enqueue()
        // The queued reference carries its action, which is how a poller of the queue finds whose
        // target was collected.
        assertSame(action, (loader.referenceQueue.poll() as Action.TargetReference<*>).action)
    }
}
