/*
 * Converts waveform data to its domain entity and back, copying the source path, value count,
 * values and stored path.
 */
package com.navercorp.cineditor.data.music.mapper

import com.navercorp.cineditor.data.music.model.WaveformData
import com.navercorp.cineditor.domain.base.Mapper
import com.navercorp.cineditor.domain.music.entity.WaveformEntity

/** Map from [WaveformData] to [WaveformEntity]. */
object WaveformDataToEntityMapper :
  Mapper<WaveformData, WaveformEntity> {

  /**
   * toMutableList makes a new list, so later edits to the entity's values leave the source
   * WaveformData untouched.
   */
  override fun map(from: WaveformData): WaveformEntity =
    WaveformEntity(
      sourcePath = from.path,
      valueCount = from.valueCount,
      values = from.values.toMutableList(),
      storedPath = from.storedPath,
    )

  /**
   * Unlike map, this passes the entity's values list on as is, without a copy.
   */
  override fun reverse(from: WaveformEntity): WaveformData =
    with(from) {
      WaveformData(
        path = sourcePath,
        valueCount = valueCount,
        values = values,
        storedPath = storedPath,
      )
    }
}
