package com.quamelix.simplerssreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContentResolver;
import android.database.Cursor;

import com.quamelix.simplerssreader.provider.RssContentProvider;
import com.quamelix.simplerssreader.provider.RssContract;
import com.quamelix.simplerssreader.provider.RssUriHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void providerCreatedBeforeAppOnCreateIsInjectedAndAnswers() {
        assertNotNull(App.getAppComponent());
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        Cursor folders = resolver.query(RssUriHelper.URI_FOLDERS, RssContract.PROJECTION_ID, null, null, null);
        assertEquals(1, folders.getCount()); // the root group made with the database
        folders.close();

        // Clearing goes through the CacheManager the provider got in its onCreate.
        resolver.call(RssUriHelper.URI_FEEDS, RssContentProvider.CLEAR_METHOD, null, null);
        Cursor news = resolver.query(RssUriHelper.URI_NEWS, RssContract.PROJECTION_ID, null, null, null);
        assertEquals(0, news.getCount());
        news.close();
    }
}
