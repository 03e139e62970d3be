package com.navercorp.cineditor.domain.file.repository

import com.navercorp.cineditor.domain.file.entity.LocalFileEntity
import io.reactivex.Single

/**
 * Every operation takes an id and returns a Single, so each call yields one result or an error;
 * downloadAndDecompress yields a list of extracted files.
 */
interface FileRepository {

    /**
     * [remoteUri]의 파일을 로컬의 [localUri]에 다운로드 후 다운로드받은 파일의 압축을 풀고,
     * 압축을 푼 파일 목록을 반환한다.
     */
    fun downloadAndDecompress(
        id: String,
        remoteUri: String,
        localUri: String
    ): Single<List<LocalFileEntity>>

    /**
     * [remoteUri]의 파일을 로컬의 [localUri]에 다운로드한다.
     */
    fun download(id: String, remoteUri: String, localUri: String): Single<LocalFileEntity>

    /**
     * 로컬의 [localUri]에 있는 파일의 내용을 반환한다.
     */
    fun loadContent(id: String, localUri: String): Single<String>

    /**
     * [content]를 로컬의 [localUri]에 저장한다.
     */
    fun storeContent(id: String, localUri: String, content: String): Single<LocalFileEntity>
}
