/*
 * Declares ITbsFileApi, a service key type that declares no members of its own.
 */
package com.velbevan.workplus.file.office.tbs.api

interface ITbsFileApi
