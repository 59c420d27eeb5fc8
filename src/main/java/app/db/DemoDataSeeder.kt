/*
 * Fills the given SQLite database with one demo project and its contents, with the text drawn from
 * the app's string resources through the supplied Context. A single call runs four multi-row
 * INSERT statements: two ProjectText rows, one Project row, attribute rows for two items, and
 * three Item rows. All of them link through fixed negative keys: Project_id -1 ties the texts and
 * items to the project, and Item_id -1 and -2 tie the attributes to their items. The tables and
 * columns named in the SQL must already exist before the call.
 */
package app.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.valvira.measure.R

 /**
  * Holds no state, so each call to seedDemoData is independent and only writes through the
  * database it is handed.
  */
 class DemoDataSeeder {

	/**
	 * Every key used here is a fixed literal, so a second call against the same database tries to
	 * insert the same keys again.
	 */
	fun seedDemoData (db: SQLiteDatabase, context: Context?) {
		 // With a null context nothing is read or written, and the method returns without raising
		 // an error.
		 if (context != null) {
			 // Four resource lines make the first demo text (TextType 0) and the next four make
			 // the second (TextType 1).
			 val description = context.getString(R.string.demo_project_text_0_line_1)
			 val text = context.getString(R.string.demo_project_text_0_line_2)
			 val desc2 = context.getString(R.string.demo_project_text_0_line_3)
			 val text2 = context.getString(R.string.demo_project_text_0_line_4)
			 val desc3 = context.getString(R.string.demo_project_text_1_line_1)
			 val text3 = context.getString(R.string.demo_project_text_1_line_2)
			 val desc4 = context.getString(R.string.demo_project_text_1_line_3)
			 val text4 = context.getString(R.string.demo_project_text_1_line_4)


			 // Each text value joins its four lines with HTML `<br/>` breaks, so a renderer shows
			 // a blank line between each pair. The literal newlines and spaces inside the quotes
			 // become part of the stored value. Both rows use Project_id -1, which links them to
			 // the project inserted next.
			 db.execSQL(
				 "INSERT INTO `ProjectText` (ProjectText_id,Project_id,DocumentType,TextType,Text) "+
				 "VALUES (1,-1,2,0,'"+description+", <br/>\n                <br/>\n                "+
						     text+ " <br/>\n <br/>\n               "+desc2+
					 " <br/>\n<br/>\n               "+text2+ "<br/>\n\n                '),\n" +
				       "        (2,-1,2,1,'"+desc3+"<br/>\n                <br/>\n                "+ text3 +
						 "<br/>\n <br/>\n                "+desc4+"<br/>\n   <br/>\n                "+text4+
						 "<br/>\n<br/>\n                ');"
			 )

			  // These localized values fill the address and reference columns of the single demo
			  // project row.
			  val name = context.getString(R.string.demo_project_name)
			  val address1 = context.getString(R.string.demo_address_line_1)
			  val address2 = context.getString(R.string.demo_address_line_2)
			  val city = context.getString(R.string.demo_city)
			  val state = context.getString(R.string.demo_state)
			  val zipCode = context.getString(R.string.demo_zip_code)
			  val country = context.getString(R.string.demo_country)
			  val reference = context.getString(R.string.demo_customer_reference)
			  val comment = context.getString(R.string.demo_comment)
			  val commentEnd = context.getString(R.string.demo_comment_end)


			  // Project_id -1 is the key that the ProjectText and Item rows refer to. The comment
			  // and commentEnd strings are joined with no separator into one Comment value. isDemo
			  // is set to 1 and status to 0, and the telephone and email columns get fixed
			  // literals.
			  db.execSQL ("INSERT INTO `Project` (Project_id,ProjectNo,Name,AddressLine1,AddressLine2,City,State,"+
					  "ZipCode,Country,Telephone,OtherTelephone,Email,CustomerReference,Comment,LastModified,isDemo,status) "+
					  "VALUES (-1,'DEMO0001','"+name+"','"+address1+"','"+address2+"','"+city+"','"+state+"',"+
					  "'"+zipCode+"','"+country+"','0123456789','0123456789','email@demo.com','"+reference+"',"+
					  "'"+comment+commentEnd+"','2019-02-19 11:41:42',1,0);"
			 )

			 // Each tuple is (ItemAttributeID, Item_id, AttributeID, Value), with every Value
			 // stored as a quoted string even when it is numeric or 'true'. Items -2 and -1
			 // receive mostly the same AttributeIDs with different values, for example AttributeID
			 // 98 is '1167.0' for item -2 and '1786.0' for item -1. No attribute rows are written
			 // for item -3, and the ItemAttributeID sequence has gaps.
			 db.execSQL("INSERT INTO `ItemAttributes` (ItemAttributeID,Item_id,AttributeID,Value) VALUES (-211,-2,1010,'1'),\n" +
				 " (-210,-2,1009,'1'),\n" +
				 " (-209,-2,1008,'1'),\n" +
				 " (-208,-2,1007,'1'),\n" +
				 " (-207,-2,1006,'1'),\n" +
				 " (-206,-2,1005,'1'),\n" +
				 " (-205,-2,1004,'1'),\n" +
				 " (-204,-2,1003,'1'),\n" +
				 " (-203,-2,1002,'101'),\n" +
				 " (-202,-2,1001,'101'),\n" +
				 " (-201,-2,98,'1167.0'),\n" +
				 " (-200,-2,101,'1167.0'),\n" +
				 " (-199,-2,104,'12'),\n" +
				 " (-198,-2,74,'1180.0'),\n" +
				 " (-197,-2,71,'1180.0'),\n" +
				 " (-196,-2,68,'1180.0'),\n" +
				 " (-195,-2,67,'1180.0'),\n" +
				 " (-194,-2,86,'0'),\n" +
				 " (-193,-2,85,'0'),\n" +
				 " (-192,-2,79,'6.5'),\n" +
				 " (-191,-2,78,'6.5'),\n" +
				 " (-190,-2,81,'6.5'),\n" +
				 " (-189,-2,80,'6.5'),\n" +
				 " (-188,-2,41,'6.5'),\n" +
				 " (-187,-2,40,'6.5'),\n" +
				 " (-186,-2,43,'6.5'),\n" +
				 " (-185,-2,42,'6.5'),\n" +
				 " (-184,-2,39,'1167.0'),\n" +
				 " (-183,-2,38,'1167.0'),\n" +
				 " (-182,-2,32,'1180.0'),\n" +
				 " (-181,-2,20,'1180.0'),\n" +
				 " (-180,-2,87,'0'),\n" +
				 " (-179,-1,1010,'1'),\n" +
				 " (-178,-1,1009,'1'),\n" +
				 " (-177,-1,1008,'1'),\n" +
				 " (-176,-1,1007,'1'),\n" +
				 " (-175,-1,1006,'1'),\n" +
				 " (-174,-1,1005,'1'),\n" +
				 " (-173,-1,1004,'1'),\n" +
				 " (-172,-1,1003,'1'),\n" +
				 " (-171,-1,1002,'101'),\n" +
				 " (-170,-1,1001,'101'),\n" +
				 " (-169,-1,98,'1786.0'),\n" +
				 " (-168,-1,101,'1217.0'),\n" +
				 " (-167,-1,104,'163'),\n" +
				 " (-166,-1,74,'1800.0'),\n" +
				 " (-165,-1,71,'1230.0'),\n" +
				 " (-164,-1,68,'1230.0'),\n" +
				 " (-163,-1,67,'1800.0'),\n" +
				 " (-162,-1,86,'0'),\n" +
				 " (-161,-1,85,'0'),\n" +
				 " (-160,-1,79,'19.7'),\n" +
				 " (-159,-1,78,'19.7'),\n" +
				 " (-158,-1,81,'6.5'),\n" +
				 " (-157,-1,80,'6.5'),\n" +
				 " (-156,-1,41,'7.0'),\n" +
				 " (-155,-1,40,'7.0'),\n" +
				 " (-154,-1,43,'6.5'),\n" +
				 " (-153,-1,42,'6.5'),\n" +
				 " (-152,-1,39,'1217.0'),\n" +
				 " (-151,-1,38,'1786.0'),\n" +
				 " (-150,-1,32,'1800.0'),\n" +
				 " (-149,-1,29,'1230.0'),\n" +
				 " (-148,-1,21,'1230.0'),\n" +
				 " (-147,-1,20,'1800.0'),\n" +
				 " (-146,-1,62,'0.82761246'),\n" +
				 " (-145,-1,61,'0.81191725'),\n" +
				 " (-144,-1,60,'0.18912037'),\n" +
				 " (-143,-1,59,'0.2'),\n" +
				 " (-142,-1,24,'0.0'),\n" +
				 " (-141,-1,23,'0.0'),\n" +
				 " (-140,-1,22,'2000.0'),\n" +
				 " (-139,-1,11,'0.88541716'),\n" +
				 " (-138,-1,10,'0.82699424'),\n" +
				 " (-137,-1,9,'0.14338946'),\n" +
				 " (-136,-1,8,'0.1875'),\n" +
				 " (-135,-1,87,'0'),\n" +
				 " (-50,-2,62,'0.9152778'),\n" +
				 " (-49,-2,61,'0.7462963'),\n" +
				 " (-48,-2,60,'0.23148148'),\n" +
				 " (-47,-2,59,'0.14027777'),\n" +
				 " (-46,-2,24,'0.0'),\n" +
				 " (-45,-2,23,'0.0'),\n" +
				 " (-44,-2,22,'2000.0'),\n" +
				 " (-43,-2,11,'0.8782035'),\n" +
				 " (-42,-2,10,'0.8686429'),\n" +
				 " (-41,-2,9,'0.14169623'),\n" +
				 " (-40,-2,8,'0.09081371'),\n" +
				 " (-26,-2,49,'true'),\n" +
				 " (-24,-2,7,'1125.0'),\n" +
				 " (-23,-2,16,'-16711936'),\n" +
				 " (-21,-2,58,'0'),\n" +
				 " (-20,-2,6,'1'),\n" +
				 " (-19,-2,55,'1180.0'),\n" +
				 " (-18,-2,4,'1180.0'),\n" +
				 " (-17,-2,57,'0'),\n" +
				 " (-16,-2,3,'0'),\n" +
				 " (-15,-2,54,'1180.0'),\n" +
				 " (-14,-2,1,'1180.0'),\n" +
				 " (-13,-1,49,'true'),\n" +
				 " (-10,-1,16,'-16711936'),\n" +
				 " (-8,-1,58,'0'),\n" +
				 " (-7,-1,6,'0'),\n" +
				 " (-6,-1,55,'1230.0'),\n" +
				 " (-5,-1,4,'1230.0'),\n" +
				 " (-4,-1,57,'1'),\n" +
				 " (-3,-1,3,'0'),\n" +
				 " (-2,-1,54,'1825.3'),\n" +
				 " (-1,-1,1,'1800.0');")

			 // Three groups of note lines are read, one for each item inserted below. The second
			 // and third groups use line_4_alt in place of line_4 and also fetch the installation
			 // note.
			 var itemDescription_1 = context.getString(R.string.demo_item_note_line_1)
			 var itemDescription_2 = context.getString(R.string.demo_item_note_line_2)
			 var itemDescription_3 = context.getString(R.string.demo_item_note_line_3)
			 var itemDescription_4 = context.getString(R.string.demo_item_note_line_4)
			 var itemDescription_5 = context.getString(R.string.demo_item_note_line_5)

			 var itemDescription_8 = context.getString(R.string.demo_item_note_line_1)
			 var itemDescription_9 = context.getString(R.string.demo_item_note_line_2)
			 var itemDescription_10 = context.getString(R.string.demo_item_note_line_3)
			 var itemDescription_11 = context.getString(R.string.demo_item_note_line_4_alt)
			 var itemDescription_12 = context.getString(R.string.demo_item_note_line_5)
			 var itemDescription_13 = context.getString(R.string.demo_installation_note)

			 var itemDescription_16 = context.getString(R.string.demo_item_note_line_1)
			 var itemDescription_17 = context.getString(R.string.demo_item_note_line_2)
			 var itemDescription_18 = context.getString(R.string.demo_item_note_line_3)
			 var itemDescription_19 = context.getString(R.string.demo_item_note_line_4_alt)
			 var itemDescription_20 = context.getString(R.string.demo_item_note_line_5)
			 var itemDescription_21 = context.getString(R.string.demo_installation_note)


			 db.execSQL("INSERT INTO `Item` (Item_id,Project_id,Item_No,ItemType,Reference,Location,Note,"+
					 "MeasurementDatum,MeasurementDatumOutside,AudioNote,InstallationNote,MaterialIndex,Area,"+
					 "Perimeter,InstallationPrice,ProductPrice) "+
					 "VALUES (-2,-1,'0002',0,'W2','Chambre 2','1167w x 1167h\n"+itemDescription_1+"\n"+itemDescription_2+"\n"+
					 itemDescription_3+"\n"+itemDescription_4+"\n"+itemDescription_5+
					 "\nU-value 1.88 W/m\u00b2K',1,1,NULL,'Radiator beneath window.',1,1361889.0,4668.0,50.0,425.0),\n" +
					 "        (-1,-1,'0001',0,'W1','Chambre 1','1768w x 1217h\n"+itemDescription_8+"\n"+
					 itemDescription_9+"\n"+itemDescription_10+"\n"+itemDescription_11+"\n"+itemDescription_12+
					 "\nU-value 1.95 W/m\u00b2K',1,1,NULL,'Crumbling mortar.\n"+
					 itemDescription_13+"',1,2173562.0,6006.0,50.0,739.0),\n" +
					 "        (-3,-1,'0003',0,'D1','Chambre 1','1150w x 2000h\n"+
					 itemDescription_16+"\n"+itemDescription_17+"\n"+itemDescription_18+"\n"+
					 itemDescription_19+"\n"+itemDescription_20+
					 "\nU-value 1.95 W/m\u00b2K',1,1,NULL,'Crumbling mortar.\n"+
					 itemDescription_21+"',1,2300000.0,6300.0,50.0,739.0);"

			 )

		 }

	}
}
