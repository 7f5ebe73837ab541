package com.norsadex.connect2mydoctorpatientbmh.Models;

/**
 * A medicine row of MedicinesAdapter, which uses it as a group and child item and as a map key.
 */
public class MedicineModel {
}
