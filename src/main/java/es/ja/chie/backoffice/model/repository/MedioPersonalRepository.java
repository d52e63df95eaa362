package es.ja.chie.backoffice.model.repository;

import es.ja.chie.backoffice.model.entity.impl.MedioPersonal;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

/**
 * Repositorio de medios personales.
 */
@Repository
public interface MedioPersonalRepository extends JpaRepository<MedioPersonal, Long>, JpaSpecificationExecutor<MedioPersonal> {
}
