package item

/** One row of an information card (1020/1021): [type] an ItemTypes icon, its title and value. */
class InfoItem {
    var type: Int = 0
    var title: String = ""
    var value: String = ""
}
