package host

import backend.BackendServer
import com.ixtavan.common_library.mmkv.MMKVManager
import com.ixtavan.user.UserInfo
import java.io.File

/**
 * The backend's data with one account (uid 100001, token t-100001) that has a profile, a course level
 * and bound rights, signed in on the device as its last login left it; [pops]: the server's pop-ups.
 */
fun startWithASignedInUser(pops: String = "[]"): BackendServer {
    val data = Backend.copyOfData()
    File(data, "pops.json").writeText(pops)
    File(data, "users.json").writeText(
        """[{"uid": "100001", "phone": "13800001111", "token": "t-100001", "nickname": "豆豆", "gender": 1,
           "year": 2022, "month": 5, "courseLevel": 2, "rights": ["trial"], "rightsUsed": true}]"""
    )
    val server = Backend.start(data)
    MMKVManager.getUserMMKV().encode(
        "mmkv_userinfo",
        UserInfo(uid = "100001", phone = "13800001111", nickName = "豆豆", year = 2022, month = 5, utoken = "t-100001")
    )
    MMKVManager.token = "t-100001"
    return server
}
