package app.measure

import app.model.MeasureUnit
import app.model.MeasurementType
import app.model.QuoteStatus
import app.model2.FrameConfig
import app.model2.FrameSizeValues
import json.JsonConverter
import measureService.TextJoiner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Checks the model layer: its JSON keys, the names its callers use, and the text helpers. */
class ModelsTest {

    @Test
    fun measuredValuesKeepTheirJsonKeys() {
        val values = MeasuredValues(MeasurementType.FrameSize.value, 2)
        values.width = 1200f
        values.measuredTypeWidth = 1
        values.clearance = Clearance(1f, 2f, 3f, 4f)
        val json = JsonConverter().toJson(values)
        assertTrue(json, json.contains("\"dimensionType\":4") && json.contains("\"MeasuredTypeWidth\":1"))
        val back = JsonConverter.fromJson(MeasuredValues::class.java, json)
        assertEquals(4, back.type)
        assertEquals(2, back.measurement)
        assertEquals(3f, back.clearance?.rightAlt)
    }

    @Test
    fun mmaModelReadsTheSameSizeUnderBothNames() {
        val model = JsonConverter().fromJson(MMAModel::class.java, "{\"dimension1\":{\"width\":10.0,\"height\":20.0},\"diagonal1\":5.0}")
        assertEquals(10f, model.dimension1Ref.widthValue)
        assertEquals(20f, model.getDimension1Ref().getHeightValue())
        assertEquals(5f, model.diagonal1)
    }

    @Test
    fun frameConfigPropertiesAndGettersAgree() {
        val config = FrameConfig()
        config.pvcWhite = FrameSizeValues(5f, 10f)
        assertEquals(10f, config.getPvcWhite()?.percentageValue)
        assertTrue(JsonConverter().toJson(config).contains("\"PVCWhite\""))
    }

    @Test
    fun enumsAnswerUnderTheirCallersNames() {
        assertEquals(MeasurementType.AspectRatio.id, MeasurementType.AspectRatio.typeId)
        assertEquals(MeasureUnit.CM.typeId, MeasureUnit.CM.getTypeId())
        assertEquals(4, QuoteStatus.NOT_SENT.statusId)
    }

    @Test
    fun textJoinerSplitsLikeJava() {
        assertEquals(listOf("12", "345"), TextJoiner.split("\\.", "12.345", 2))
        assertEquals(listOf("a", "b"), TextJoiner.split(";", "a;b;;", 0))
        assertEquals("Item_id = 7 and AttributeID =38", TextJoiner.buildAttributeQuery("Item_id = ", 7, " and AttributeID =", 38))
    }
}
