/*
 * Declares IX5FileApi, a service key type that declares no members of its own.
 */
package com.velbevan.workplus.file.office.x5.api

interface IX5FileApi
