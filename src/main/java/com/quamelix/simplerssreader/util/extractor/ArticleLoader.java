package com.quamelix.simplerssreader.util.extractor;

import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.quamelix.simplerssreader.App;
import com.quamelix.simplerssreader.util.PrefsUtility;

import javax.inject.Inject;

/**
 * Loads an article's full text with the extractor chosen in the mobilizer preference.
 */
public class ArticleLoader {
    private PrefsUtility prefsUtility;

    public ArticleLoader() {
        App.getAppComponent().inject(this);
    }

    /**
     * @return the article's content as HTML, or null when nothing could be extracted
     */
    @Nullable
    @WorkerThread
    public String loadArticleSync(long newsId, String url, String title) {
        ArticleExtractor extractor = PrefsUtility.Keys.MOBILIZER_GOOGLE.equals(prefsUtility.getMobilizerType())
                ? new GoogleExtractor(newsId) : new DefaultArticleExtractor();
        return extractor.extractContent(url, title);
    }

    @Inject
    void setPrefsUtility(PrefsUtility prefsUtility) {
        this.prefsUtility = prefsUtility;
    }
}
