/*
 * Provides the app's single Room database and, when the database is first created, fills it with
 * demo content and default settings. getDatabase refreshes the companion fields from string
 * resources on every call. It then returns the cached instance, or builds one under a lock with
 * migrations covering schema 55 up to 64 and a creation callback. That callback reads those
 * companion fields, so getDatabase must set them before the database is first opened. The callback
 * writes numbered rows into the Settings table, many as JSON text, and also seeds several
 * preferences through PreferenceHelper.
 */
package com.valvira.measure.data

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.valvira.measure.R
import com.valvira.measure.data.dao.ItemAttributeDao
import com.valvira.measure.data.dao.ItemPricingExtraDao
import com.valvira.measure.data.dao.ItemSolutionDao
import com.valvira.measure.data.dao.PricingExtraDao
import com.valvira.measure.data.dao.ProductSettingDao
import com.valvira.measure.data.dao.ProjectDao
import com.valvira.measure.data.dao.ProjectDocumentTextDao
import com.valvira.measure.data.dao.ProjectItemDao
import com.valvira.measure.data.dao.SettingsDao
import com.valvira.measure.data.migrations.DemoDataSeeder
import com.valvira.measure.data.migrations.Analytics
import com.valvira.measure.utilities.PreferenceHelper
import json.JsonConverter
import app.model.DesignType
import app.model.FrameMaterial
import app.model.MeasureSize
import app.model.MeasureUnit
import app.model.MeasurementType
import app.model.OpeningDirection
import app.model.ProductType
import app.model.RoundingMode2
import app.model.RoundingStep
import app.model.UserRole2
import app.measure.model.PricingRates
import app.model2.ContactAddress
import app.model2.EmailDocumentText
import app.model2.FrameConfig
import app.model2.FrameSizeOther
import app.model2.FrameSizeValues
import app.units.UnitConvert

/**
 * Callers get the implementation only through getDatabase, which builds it with
 * Room.databaseBuilder from this class.
 */
abstract class WMMRoomDatabase : RoomDatabase() {

    /**
     * DAO accessors that Room implements on the built database; each property's name and its DAO
     * type are used as declared.
     */
    abstract val projectDao: ProjectItemDao
    abstract val noteDao: SettingsDao
    abstract val measurementDao: ProjectDao
    abstract val materialDao: ItemPricingExtraDao
    abstract val doorDao: ProductSettingDao
    abstract val windowDao: ItemSolutionDao
    abstract val quoteDao: ItemAttributeDao
    abstract val roomDao: ProjectDocumentTextDao
    abstract val settingsDao: PricingExtraDao

    companion object {

        const val TAG = "WMMRoomDatabase"
        /**
         * Volatile makes a write by the thread that builds the instance visible to other threads,
         * which read it without the lock at the cached-instance check.
         */
        @Volatile
        private var instance: WMMRoomDatabase? = null
        /**
         * Read by the creation callback for the email template header strings, so getDatabase must
         * assign it before the database is first opened.
         */
        lateinit var context: Context
        /**
         * Assigned on every getDatabase call and used only by the creation callback to seed the
         * demo content.
         */
        lateinit var demoProjectContentNew: DemoDataSeeder
        /**
         * Serialized as-is into Settings key 7 when the database is created.
         */
        lateinit var priceTax: PricingRates

        //Supplier details
        var supplierCompanyName: String = ""
        /**
         * These start empty and are filled from string resources on each getDatabase call; only
         * the creation callback reads them, to build the contact stored under Settings key 8.
         */
        var supplierAddressLine1: String = ""
        var supplierAddressLine2: String = ""
        var supplierTownCity: String = ""
        var supplierState: String = ""
        var supplierZip: String = ""
        var supplierCountry: String = ""
        var supplierTelephone = ""
        var supplierTelephoneOther = ""
        var supplierEmail: String = ""

        //following content are defaults when in user settings if not set
        var mailSubject = "" //get from strings
        /**
         * Each subject is a resource string, a space and the app name, assigned in getDatabase;
         * the body line is shared by all three email templates.
         */
        var mailQuoteSubject = "" //get from strings
        var mailInvoiceSubject = "" //get from strings
        var mailBodyLine1 = "" //get from strings

        /**
         * One callback object is registered with the builder, so all of its defaults come from the
         * companion fields as they stand when Room first opens the database.
         */
        private val callback = object : Callback() {
            // Room calls this only when it creates the database file, after the tables exist. An
            // existing or migrated database never gets these defaults, and the demo content is
            // seeded before any Settings row is written.
            override fun onCreate(db: SupportSQLiteDatabase) {
                // if database is empty create data
                demoProjectContentNew.seedRoomDatabase(db)
                // set User Role (default is DEALER)
                db.execSQL("INSERT INTO Settings VALUES(1," + UserRole2.DEALER.enum + ");")
                // Each frame material gets a pair of values, and the whole config is then
                // serialized into Settings key 6.
                var frameConfig = FrameConfig()
                frameConfig.setPvcWhite(FrameSizeValues(5.0f, 0.1f))
                frameConfig.setPvcNonWhite(FrameSizeValues(7.5f, 0.15f))
                frameConfig.setFiberglass(FrameSizeValues(2.5f, 0.03f))
                frameConfig.setAluminium(FrameSizeValues(5f, 0.04f))
                frameConfig.setSteel(FrameSizeValues(4f, 0.02f))
                frameConfig.setWood(FrameSizeValues(2.5f, 0.05f))
                //3/2 inches = 38.1 mm
                var slabSize = 38.1f
                // The millimetre value is paired with an inch-fraction label that UnitConvert
                // derives from the same number.
                frameConfig.setSlabSize(FrameSizeOther(slabSize, UnitConvert.formatInchFraction(slabSize)))

                // The overlap is 30 mm, with its inch label computed from that same 30.
                var overLap = 30.0f
                frameConfig.setOverLap(FrameSizeOther(overLap, UnitConvert.formatInchFraction(overLap)))
                //1 inch = 25.4 mm, stored as 25 mm
                var plasterLineSize = 25.4f
                // The inch label is formatted from 25.4, while the millimetre field gets 25.0, so
                // the two do not describe exactly the same length.
                frameConfig.setPlasterLineSize(FrameSizeOther(25.0f, UnitConvert.formatInchFraction(plasterLineSize)))
                // round mm by 1, round inches to every 1/4 inch
                frameConfig.setRoundFrameSize(FrameSizeOther(RoundingStep.ROUND_BY1.id.toFloat(), RoundingMode2.ROUND_DIVIDED_BY4.id.toString()))
                //round option
                val pref = PreferenceHelper
                // The elvis fallbacks repeat the defaults set just above, so the preference still
                // gets a value if the getter returns null.
                pref.putFloat("pref_key_round_mm", frameConfig.getRoundFrameSize()?.millimetres ?: RoundingStep.ROUND_BY1.id.toFloat())
                // The inch rounding mode is stored as the id's string form, matching the text
                // field of FrameSizeOther.
                pref.putString("pref_key_round_inches", frameConfig.getRoundFrameSize()?.inches ?: RoundingMode2.ROUND_DIVIDED_BY4.id.toString())
                //frameSize config
                db.execSQL("INSERT INTO Settings VALUES(6,?);",
                        arrayOf(JsonConverter().toJson(frameConfig)))
                //tax
                db.execSQL("INSERT INTO Settings VALUES(7,?);",
                        arrayOf(JsonConverter().toJson(priceTax)))
                //supplier details from string resources
                var itemTest = ContactAddress(supplierCompanyName, supplierAddressLine1, supplierAddressLine2, supplierTownCity,
                    supplierState, supplierZip, supplierCountry, supplierTelephone, supplierTelephoneOther, supplierEmail)
                // The supplier contact is stored as JSON under key 8; with no resource overrides
                // every field would be the text read in getDatabase.
                db.execSQL("INSERT INTO Settings VALUES(8,?);",
                        arrayOf(JsonConverter().toJson(itemTest)))
                // Measurement units (default mm)
                db.execSQL("INSERT INTO Settings VALUES(3," + MeasureUnit.MM.typeId + ");")
                // Measurement Type enum (rough opening or aperture)
                db.execSQL("INSERT INTO Settings VALUES(4," + MeasurementType.RoughOpening.typeId + ");")
                // Measurement Options enum (single measure, double measures etc)
                db.execSQL("INSERT INTO Settings VALUES(15," + MeasureSize._1_size.typeId + ");")
                //material list saved as string in json "[1, 2, 3]"
                db.execSQL("INSERT INTO Settings VALUES(5,'[" +
                        FrameMaterial.PVCWHITE.typeId + ", " + FrameMaterial.PVCNONWHITE.typeId + ", " +
                        FrameMaterial.FIBERGLASS.typeId + ", " + FrameMaterial.ALUMINUM.typeId + "," +
                        FrameMaterial.STEEL.typeId + ", " + FrameMaterial.WOOD.typeId + "]');")
                // Uk design
                db.execSQL("INSERT INTO Settings VALUES(2,'" + DesignType.NONUKDESIGN.typeId + "');")
                //product type list saved as "[window, door]"
                db.execSQL("INSERT INTO Settings VALUES(100,'[" +
                        ProductType.WINDOW.id + "," + ProductType.DOOR.id + "]');")
                //door opening direction
                db.execSQL("INSERT INTO Settings VALUES(101,'" + OpeningDirection.INWARD.typeId + "');")
                //window opening direction
                db.execSQL("INSERT INTO Settings VALUES(102,'" + OpeningDirection.INWARD.typeId + "');")

                // Only this general template has a header: seven resource strings joined with no
                // separator. Its footer is empty, and it is stored under key 9.
                val emailTemplate = EmailDocumentText(
                    emailSubject = mailSubject,
                    emailBody = mailBodyLine1,
                    documentHeader = context.getString(R.string.email_template_text1) +
                            context.getString(R.string.email_template_text2) +
                            context.getString(R.string.email_template_text3) +
                            context.getString(R.string.email_template_text4) +
                            context.getString(R.string.email_template_text5) +
                            context.getString(R.string.email_template_text6) +
                            context.getString(R.string.email_template_text7),
                    documentFooter = ""
                )
                // JSON values are passed as bound arguments rather than concatenated, so quotes
                // inside the text do not break the statement.
                db.execSQL("INSERT INTO Settings VALUES(9,?);",
                        arrayOf(JsonConverter().toJson(emailTemplate)))

                // The quote template has an empty header and footer and is stored under key 11.
                val emailQuoteTemplate = EmailDocumentText(
                    emailSubject = mailQuoteSubject,
                    emailBody = mailBodyLine1,
                    documentHeader = "",
                    documentFooter = ""
                )
                db.execSQL("INSERT INTO Settings VALUES(11,?);",
                        arrayOf(JsonConverter().toJson(emailQuoteTemplate)))

                // The invoice template goes to key 10, so the key order is not the order in which
                // the templates are built.
                val emailInvoiceTemplate = EmailDocumentText(
                    emailSubject = mailInvoiceSubject,
                    emailBody = mailBodyLine1,
                    documentHeader = "",
                    documentFooter = ""
                )
                db.execSQL("INSERT INTO Settings VALUES(10,?);",
                        arrayOf(JsonConverter().toJson(emailInvoiceTemplate)))

                //Start project number check from 0001
                pref.putString("pref_key_next_project_no", "0001")

                //default click list dimension (for rough opening)
                val optionList: HashSet<String> = hashSetOf()
                // These four dimension type ids, stored as strings, form the default selection; a
                // string set keeps no order.
                optionList.add(MeasurementType.RoughOpening.typeId.toString())
                optionList.add(MeasurementType.PlasterLine.typeId.toString())
                optionList.add(MeasurementType.SlabSize.typeId.toString())
                optionList.add(MeasurementType.FrameSize.typeId.toString())
                pref.putStringSet("pref_key_setting_dimension_list", optionList)

                val measureOptionList: HashSet<String> = hashSetOf()
                // All four measurement-count options are offered, while Settings key 15 selects
                // the single-size option as the default.
                measureOptionList.add(MeasureSize._1_size.typeId.toString())
                measureOptionList.add(MeasureSize._2_sizes.typeId.toString())
                measureOptionList.add(MeasureSize._3_sizes.typeId.toString())
                measureOptionList.add(MeasureSize._3_sizes_2_diagonals.typeId.toString())
                pref.putStringSet("pref_key_no_measurement_list", measureOptionList)

                //default brick and mortar height
                pref.putString("pref_key_ma_brick_height", "75.0")
                // Brick and mortar heights are stored as text, 75.0 and 10.0, so readers must
                // parse them back to numbers.
                pref.putString("pref_key_ma_mortar_height", "10.0")

                //default click list material
                val optionMaterial: HashSet<String> = hashSetOf()
                // These are the same six materials as the JSON list in Settings key 5, kept here
                // as an unordered string set.
                optionMaterial.add(FrameMaterial.PVCWHITE.typeId.toString())
                optionMaterial.add(FrameMaterial.PVCNONWHITE.typeId.toString())
                optionMaterial.add(FrameMaterial.ALUMINUM.typeId.toString())
                optionMaterial.add(FrameMaterial.FIBERGLASS.typeId.toString())
                optionMaterial.add(FrameMaterial.STEEL.typeId.toString())
                optionMaterial.add(FrameMaterial.WOOD.typeId.toString())
                pref.putStringSet("pref_key_materials_List", optionMaterial)

            }
        }

        /**
         * The resource-based fields are reassigned before the cached-instance check, so they are
         * refreshed even when an existing database is returned.
         */
        fun getDatabase(context: Context): WMMRoomDatabase {
            this.context = context
            demoProjectContentNew = DemoDataSeeder(context)
            // The tax label comes from resources; the other arguments are fixed numbers passed by
            // position.
            priceTax = PricingRates(0.0,0.0,
                0.0, 0,0,
                context.resources.getString(R.string.tax),
                10.0, 10.0)
            //set defaults supplier details
            supplierCompanyName = context.resources.getString(R.string.supplier_company_name)
            supplierAddressLine1 = context.resources.getString(R.string.supplier_address_line1)
            supplierAddressLine2 = context.resources.getString(R.string.supplier_address_line2)
            supplierTownCity = context.resources.getString(R.string.supplier_town_city)
            supplierState = context.resources.getString(R.string.supplier_state)
            supplierZip = context.resources.getString(R.string.supplier_zip)
            supplierCountry = context.resources.getString(R.string.supplier_country)
            supplierTelephone = context.resources.getString(R.string.supplier_telephone)
            supplierTelephoneOther = context.resources.getString(R.string.supplier_telephone_other)
            supplierEmail = context.resources.getString(R.string.supplier_email)

            context.resources.getString(R.string.mail_subject)
            // For example, a subject resource "Measurements" and app name "Measure" give
            // "Measurements Measure".
            mailSubject = context.resources.getString(R.string.email_subject_1) + " " + context.resources.getString(R.string.app_name)
            mailQuoteSubject = context.resources.getString(R.string.email_subject_quote) + " " + context.resources.getString(R.string.app_name)
            mailInvoiceSubject = context.resources.getString(R.string.email_subject_invoice) + " " + context.resources.getString(R.string.app_name)
            mailBodyLine1 = context.resources.getString(R.string.Mail_Body_Line1)

            // The volatile field is read once into a local, so the null check and the return use
            // the same value.
            val tempInstance = instance
            if (tempInstance != null){
                return tempInstance
            }
            // The builder takes the migration objects in order, each stepping one schema version
            // from 55 up to 64.
            val migrationSet = Analytics(context)
            // The builder gets the application context, and the file name is the fixed string
            // "WMMRoomDatabase".
            val builder = Room.databaseBuilder(context.applicationContext,
                WMMRoomDatabase::class.java, "WMMRoomDatabase")
                .addMigrations(
                    migrationSet.migration55To56,//1
                    migrationSet.migration56To57,//2
                    migrationSet.migration57To58,//3
                    migrationSet.migration58To59,//4
                    migrationSet.migration59To60,//5
                    migrationSet.migration60To61,//6
                    migrationSet.migration61To62,//7
                    migrationSet.migration62To63,//8
                    migrationSet.migration63To64//9
                )
                .addCallback(callback)

            // The lock is the companion object. The re-check inside it stops two threads that both
            // saw null from building two instances.
            synchronized(this) {
                instance?.let { return it }
                // Building the database does not run the creation callback; Room calls onCreate
                // only when the database is first opened and found new.
                instance = builder.build()
                return instance as WMMRoomDatabase
            }
        }
    }
}
