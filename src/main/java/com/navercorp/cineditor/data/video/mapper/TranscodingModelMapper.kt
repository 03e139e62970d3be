/*
 * Copies the same three fields both ways between row and entity; map serves reads and reverse
 * serves inserts and deletes, so round trips keep values equal.
 */
package com.navercorp.cineditor.data.video.mapper

import com.navercorp.cineditor.data.video.model.TranscodingModel
import com.navercorp.cineditor.domain.base.Mapper
import com.navercorp.cineditor.domain.video.entity.TranscodingEntity

object TranscodingModelMapper: Mapper<TranscodingModel, TranscodingEntity> {

    override fun map(from: TranscodingModel): TranscodingEntity =
        TranscodingEntity(from.sourcePath, from.duration, from.transcordedPath)

    override fun reverse(from: TranscodingEntity): TranscodingModel =
        TranscodingModel(from.sourcePath, from.duration, from.transcordedPath)
}
