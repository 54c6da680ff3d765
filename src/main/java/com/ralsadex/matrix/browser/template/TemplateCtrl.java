/*
 * Keeps one lazily created registry that maps page templates to URL patterns and tracks which
 * templates were applied to the current page. convert matches the URL against each template's
 * patterns, records the matching templates as current, and lets each one rewrite the jsoup
 * document in turn, so each template's output feeds the next. revert and clear undo the current
 * templates through their revert hook. The check overloads report either the OR of the strategy
 * flags of all matching templates or whether a single template matches.
 */
package com.ralsadex.matrix.browser.template;

import android.util.Log;

import com.ralsadex.matrix.browser.webview.MWebView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.jsoup.nodes.Document;

/**
 * Template Controller
 */
public class TemplateCtrl {
    private static final String TAG = TemplateCtrl.class.getSimpleName();
    /**
     * LinkedHashMap keeps registration order, so templates are tested and applied in that order;
     * re-registering a template keeps its first position and replaces only its patterns.
     */
    private Map<PageTemplate, List<Pattern>> templates = null;
    private static TemplateCtrl instance = null;
    /**
     * Filled by convert and addCurrentUrlToTemplate and walked by revert; duplicates are possible.
     */
    private List<PageTemplate> currentTemps = null;

    private TemplateCtrl() {
        templates = new LinkedHashMap<PageTemplate, List<Pattern>>();
        currentTemps = new ArrayList<PageTemplate>();
    }

    public static TemplateCtrl getInstance() {
        if (instance == null) {
            instance = new TemplateCtrl();
        }
        return instance;
    }

    /**
     * add current url to template
     */
    public void addCurrentUrlToTemplate(String hitTestResultUrl,
                                        Class<? extends PageTemplate> templateClass) {
        // Only the first registered template of exactly this class is considered, and it becomes
        // current only when none of its patterns match the URL, including a null URL.
        for (final PageTemplate key : templates.keySet()) {
            if (!key.getClass().equals(templateClass)) {
                continue;
            }
            Log.i(TAG, "add template " + key.getName() + " to currentTemps");
            if (!check(key, hitTestResultUrl)) {
                currentTemps.add(key);
            }
            break;
        }
    }

    /**
     * check url whether to convert
     */
    public int check(String url) {
        // A template adds its flags once, however many of its patterns match. For example, matches
        // worth 0x01 and 0x08 give 0x09, and no match gives 0.
        int strategy = 0;
        for (final PageTemplate key : templates.keySet()) {
            for (Pattern pattern : templates.get(key)) {
                if (pattern.matcher(url).find()) {
                    strategy |= key.getStrategy();
                    break;
                }
            }
        }
        Log.i(TAG, "check convert strategy = " + strategy);
        return strategy;
    }

    public boolean check(PageTemplate pageTemplate, String url) {
        boolean matched = false;

        // find matches a pattern anywhere in the URL; the template must be registered, because a
        // missing key yields a null list.
        for (Pattern pattern : templates.get(pageTemplate)) {
            if (url != null && pattern.matcher(url).find()) {
                matched = true;
                break;
            }
        }
        return matched;
    }

    /**
     * clear current template list
     */
    public void clear(MWebView webView) {
        // revert must run before the list is cleared, since it iterates currentTemps; a null url
        // reverts every current template.
        this.revert(webView, null);
        currentTemps.clear();
    }

    /**
     * convert page dom
     */
    public Document convert(MWebView webView, String url, Document dom) {
        Log.i(TAG, "convert ");
        // Snapshot of the templates applied before, used to skip templates that are already
        // applied.
        List<PageTemplate> oldTemps = new ArrayList<>();
        oldTemps.addAll(currentTemps);
        currentTemps.clear();
        Log.i(TAG, "oldTemps count = " + oldTemps.size());
        Iterator<PageTemplate> iterator = templates.keySet().iterator();
        Document document = dom;
        while (iterator.hasNext()) {
            PageTemplate temp = iterator.next();
            for (Pattern pattern : templates.get(temp)) {
                if (!pattern.matcher(url).find()) {
                    continue;
                }
                // Recorded before the skip test, so a skipped template still counts as current for
                // a later revert.
                currentTemps.add(temp);
                // a template already applied without key/content strategy is left as it is
                if (oldTemps.contains(temp)
                        && (temp.getStrategy() & TemplateContract.STRATEGY_CONVERT_KEY) == 0
                        && (temp.getStrategy() & TemplateContract.STRATEGY_CONVERT_CONTENT) == 0) {
                    Log.i(TAG, temp.getName() + " don't need convert");
                    break;
                }
                // A null result keeps the previous document.
                Document converted = temp.convert(webView, document);
                if (converted != null) {
                    document = converted;
                }
                // Stops after the first matching pattern so each template converts at most once
                // per call.
                break;
            }
        }
        oldTemps.clear();
        return document;
    }

    /**
     * register page template
     */
    public void registerPageTemplate(PageTemplate pageTemplate, List<Pattern> list) {
        if (templates.containsKey(pageTemplate)) {
            Log.w(TAG, "has register page template " + pageTemplate);
        }
        templates.put(pageTemplate, list);
    }

    /**
     * revert dom
     */
    public void revert(MWebView webView, String url) {
        Log.i(TAG, "revert ");
        for (PageTemplate pageTemplate : this.currentTemps) {
            // A template without key or content flags that still matches the url stays applied.
            // For example, 0x04 is kept, while 0x01 or a null url triggers a revert.
            if (url != null && check(pageTemplate, url)
                    && (pageTemplate.getStrategy() & TemplateContract.STRATEGY_CONVERT_KEY) == 0
                    && (pageTemplate.getStrategy() & TemplateContract.STRATEGY_CONVERT_CONTENT) == 0) {
                Log.i(TAG, pageTemplate.getName() + " don't need revert");
                continue;
            }
            pageTemplate.revert(webView);
        }
    }
}
