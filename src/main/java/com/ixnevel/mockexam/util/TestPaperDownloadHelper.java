/*
 * Works on the tree of TestPaperEntity questions in a paper. findPageIndex maps a question id to
 * the top-level entry that holds it, and downloadPaperFiles fetches the audio for one top-level
 * entry. URL collection walks that entry's nested question lists recursively, picks at most one
 * sound path per entity in addSoundUrl and removes duplicates through a Set. Three fixed cue
 * sounds are then appended, and the whole list goes to a new DownLoadeManagerNew with the caller's
 * callback.
 */
package com.ixnevel.mockexam.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.galnerex.caidou.common.web.DownLoadeManagerNew;
import com.galnerex.caidou.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;
import com.galnerex.config.FileConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class TestPaperDownloadHelper {

    /**
     * 查找题目在试卷列表中的索引
     */
    public static int findPageIndex(String askPapersId, List<TestPaperEntity> testPaperEntities) {
        // An empty id or "0" gives index 0, the first entry.
        if (TextUtils.isEmpty(askPapersId) || "0".equals(askPapersId)) {
            return 0;
        }

        // testPaperEntities must be non-null once an id is given. Returns the top-level index
        // whose entity or child subtree holds the id; other child lists are not searched. Not
        // found also returns 0, which matches the result for the first paper.
        for (int i = 0; i < testPaperEntities.size(); i++) {
            TestPaperEntity testPaperEntity = testPaperEntities.get(i);
            LogUtils.warn("last2", askPapersId + "---" + testPaperEntity.id);
            if (askPapersId.equals(testPaperEntity.id)) {
                return i;
            }
            AtomicBoolean isEntering = new AtomicBoolean(false);
            // The search descends only through child lists, so an id held only in describeChilds,
            // promptChilds or the other nested fields is not found here.
            if (hasIdInTree(askPapersId, testPaperEntity.child, isEntering)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 下载试卷相关文件（音频等）
     */
    public static void downloadPaperFiles(Context context,
                                           List<TestPaperEntity> testPaperEntities,
                                           int currentIndex,
                                           DownLoadeManagerNew.OnDownLoadCallback callback) {
        // A Set, so a sound shared by several questions is downloaded once.
        Set<String> urls = new HashSet<>();

        if (testPaperEntities != null && testPaperEntities.size() > 0) {
            // An index past the end returns before any downloader is created, so the callback is
            // never passed on. A negative index throws from get.
            if (currentIndex >= testPaperEntities.size()) {
                return;
            }
            // Only the entry at currentIndex is scanned. With a null or empty list, only the three
            // cue sounds below are fetched.
            collectPaperUrls(urls, testPaperEntities.get(currentIndex));
        }

        List<FileDownloadEntity> list = new ArrayList<>();
        for (String url : urls) {
            if (!TextUtils.isEmpty(url)) {
                FileDownloadEntity entity = new FileDownloadEntity();
                entity.setFileDownloadInfo(context, "", url, FileConfig.getResourceDir(context));
                list.add(entity);
            }
        }
        Log.w("Downloader_0001", "urls: " + urls);
        // 开始录音音效
        FileDownloadEntity startCue = new FileDownloadEntity();
        startCue.setFileDownloadInfo(context, "", "http://static.media-cdn.example/student/mp3/startrecord.mp3", FileConfig.getResourceDir(context));
        list.add(startCue);
        // 结束录音音效
        FileDownloadEntity stopCue = new FileDownloadEntity();
        stopCue.setFileDownloadInfo(context, "", "http://static.media-cdn.example/student/mp3/stoprecord.mp3", FileConfig.getResourceDir(context));
        list.add(stopCue);
        // ding
        FileDownloadEntity dingCue = new FileDownloadEntity();
        dingCue.setFileDownloadInfo(context, "", "https://static.lessons.example/student/mp3/ding.mp3", FileConfig.getResourceDir(context));
        list.add(dingCue);

        // Each call builds its own manager and hands it the whole list in one startDownloadTask
        // call.
        DownLoadeManagerNew downLoadeManager = new DownLoadeManagerNew(callback);
        downLoadeManager.startDownloadTask(list);
    }

    /**
     * 递归收集题目中所有需要下载的音频URL
     */
    private static void collectPaperUrls(Set<String> urls, TestPaperEntity entity) {
        if (entity == null) {
            return;
        }
        addSoundUrl(urls, entity);

        //description
        if (entity.description != null) {
            // The description and its sectionStr add only their own sound, and their nested lists
            // are not walked.
            addSoundUrl(urls, entity.description);
            if (entity.description.sectionStr != null) {
                addSoundUrl(urls, entity.description.sectionStr);
            }
        }

        //child
        if (entity.describeChilds != null && entity.describeChilds.size() > 0) {
            for (int i = 0; i < entity.describeChilds.size(); i++) {
                collectPaperUrls(urls, entity.describeChilds.get(i));
            }
        }
        if (entity.child != null && entity.child.size() > 0) {
            for (int i = 0; i < entity.child.size(); i++) {
                collectPaperUrls(urls, entity.child.get(i));
            }
        }
        if (entity.promptChilds != null && entity.promptChilds.size() > 0) {
            for (int i = 0; i < entity.promptChilds.size(); i++) {
                collectPaperUrls(urls, entity.promptChilds.get(i));
            }
        }

        // Null fields are allowed here because the recursive call returns at its own null check.
        collectPaperUrls(urls, entity.bigQuestionDes2);

        collectPaperUrls(urls, entity.dialogueFor171);
        if (entity.questionFor171 != null && entity.questionFor171.size() > 0) {
            for (int i = 0; i < entity.questionFor171.size(); i++) {
                collectPaperUrls(urls, entity.questionFor171.get(i));
            }
        }
        collectPaperUrls(urls, entity.promptFor174);
        collectPaperUrls(urls, entity.originalFor174);
        collectPaperUrls(urls, entity.questionFor174);
        // 173 类型不收集其 questionFor173 子题
        if (entity.category != 173) {
            if (entity.questionFor173 != null && entity.questionFor173.size() > 0) {
                for (int i = 0; i < entity.questionFor173.size(); i++) {
                    collectPaperUrls(urls, entity.questionFor173.get(i));
                }
            }
        }

        //主体部分
        addSoundUrl(urls, entity.bigQuestion);
        // Like bigQuestion above, and unlike bigQuestionDes2, only this entity's own sound is
        // taken and its nested lists are not walked.
        addSoundUrl(urls, entity.bigQuestionDes);
    }

    /**
     * Depth-first search of child lists only, returning on the first match. isEntering is set to
     * true only when that match has category 160 and categoryFlag 1, and it is never reset to
     * false here.
     */
    private static boolean hasIdInTree(String askPapersId, List<TestPaperEntity> child, AtomicBoolean isEntering) {
        if (child == null || child.size() <= 0) {
            return false;
        }
        for (int i = 0; i < child.size(); i++) {
            TestPaperEntity entity = child.get(i);
            if (askPapersId.equals(entity.id)) {
                if (entity.category == 160 && entity.categoryFlag == 1) {
                    isEntering.set(true);
                }
                return true;
            } else {
                if (hasIdInTree(askPapersId, entity.child, isEntering)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Takes the first non-empty value of soundEng, soundEngPieces and engPiecesUrl, so each entity
     * adds at most one URL. The path is appended to a fixed prefix with no slash inserted; an
     * empty soundEng with soundEngPieces "/a.mp3" adds the prefix followed by "/a.mp3".
     */
    private static void addSoundUrl(Set<String> urls, TestPaperEntity entity) {
        if (entity == null) {
            return;
        }
        String soundPath = "";
        if (!TextUtils.isEmpty(entity.soundEng)) {
            soundPath = entity.soundEng;
        } else if (!TextUtils.isEmpty(entity.soundEngPieces)) {
            soundPath = entity.soundEngPieces;
        } else {
            soundPath = entity.engPiecesUrl;
        }

        if (!TextUtils.isEmpty(soundPath)) {
            urls.add("http://data.lessons.example" + soundPath);
        }
    }
}
