package cloud

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One file in the user's cloud, as /file/list describes it; selected and position belong to the list. */
data class CloudEntity(
    @JvmField @SerializedName("file_id") var id: Long = 0L,
    @JvmField @SerializedName("file_name") var name: String = "",
    @JvmField @SerializedName("file_size") var size: Long = 0L,
    @JvmField @SerializedName("create_time") var date: Long = 0L,
    @JvmField @SerializedName("file_key") var fileKey: String = "",
) : Serializable {
    @JvmField @Transient var selected: Boolean = false
    @JvmField @Transient var position: Int = 0

    val fileName: String get() = name
    val fileSize: Long get() = size
}
