package contract

import androidx.activity.result.contract.ActivityResultContracts

// The names the cloud upload tabs (MyPDFCloudLocalFilesActivity) give the AndroidX result contracts.
typealias StartIntentContract = ActivityResultContracts.StartActivityForResult
typealias RequestPermissionContract = ActivityResultContracts.RequestMultiplePermissions
