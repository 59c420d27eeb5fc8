/*
 * Pairs an item and attribute id with a string value; the full constructor leaves recordId at 0.
 */
package app.measure.model

class ItemAttribute {
    var recordId : Long = 0

    var itemId : Long = 0
    var attributeId : Int = 0
    var value : String = ""

    constructor(){

    }

    constructor(itemId : Long, attributeId: Int, value: String){
        this.itemId = itemId
        this.attributeId = attributeId
        this.value = value
    }
}
